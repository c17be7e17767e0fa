// Stand-in for Minecraft's ModelManager: bakes block-state models, letting the mod bus modify them.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.block.model.BlockStateModel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;

public class ModelManager {
    private Map<BlockState, BlockStateModel> blockStateModels = Map.of();

    public void bake(Map<BlockState, BlockStateModel> models, BusGroup modBusGroup) {
        BakingResult results = new BakingResult(new HashMap<>(models));
        ModelEvent.ModifyBakingResult.getBus(modBusGroup).post(new ModelEvent.ModifyBakingResult(results));
        blockStateModels = results.blockStateModels();
    }

    /**
     * A state without a model gives null here; the game's set gives the missing model.
     */
    public Map<BlockState, BlockStateModel> getBlockStateModelSet() {
        return blockStateModels;
    }

    public record BakingResult(Map<BlockState, BlockStateModel> blockStateModels) {
    }
}
