// Stand-in for Forge's ModelEvent: the model-baking events posted on a mod's bus group.
package net.minecraftforge.client.event;

import net.minecraft.client.resources.model.ModelManager;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;

/**
 * Carries a baking result on the bus that getBus takes from a bus group.
 */
public abstract class ModelEvent {
    public static final class ModifyBakingResult extends ModelEvent {
        private final ModelManager.BakingResult results;

        public ModifyBakingResult(ModelManager.BakingResult results) {
            this.results = results;
        }

        public static EventBus<ModifyBakingResult> getBus(BusGroup modBusGroup) {
            return modBusGroup.bus(ModifyBakingResult.class);
        }

        public ModelManager.BakingResult getResults() {
            return results;
        }
    }
}
