package com.minobex.dynamicplants;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(DynamicPlants.MOD_ID)
public final class DynamicPlants {
    public static final String MOD_ID = "dynamic_plants";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Plant state and nearby section rebuilds are driven from the post-phase of every client tick;
     * model baking, posted on the mod's own bus group, wraps the responsive plant models.
     */
    public DynamicPlants(FMLJavaModLoadingContext context) {
        TickEvent.ClientTickEvent.Post.BUS.addListener(event -> PlantInteractionController.tick());
        ModelEvent.ModifyBakingResult.getBus(context.getModBusGroup()).addListener(DynamicPlantModels::wrapResponsiveModels);
        LOGGER.info("Dynamic Plants Forge 26.3 initialized — All Rights Reserved (ARR) — Author: Jordan Vale");
    }

    /**
     * Forwards a frame's geometry submission to the dynamic plant renderer.
     */
    public static void submitPlants(SubmitNodeCollector collector) {
        DynamicPlantRenderer.render(collector);
    }
}
