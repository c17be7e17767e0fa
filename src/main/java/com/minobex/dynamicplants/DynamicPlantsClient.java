package com.minobex.dynamicplants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client entrypoint for Dynamic Plants on Fabric.
 *
 * <p>Registers two Fabric client hooks:</p>
 * <ul>
 *   <li>{@code ClientTickEvents.END_CLIENT_TICK} → {@link PlantInteractionController#tick}.</li>
 *   <li>{@code LevelRenderEvents.COLLECT_SUBMITS} → {@link DynamicPlantRenderer#render} — draws
 *       the deformed copies of detected plant blocks at the collect-submits stage.</li>
 * </ul>
 */
public final class DynamicPlantsClient implements ClientModInitializer {

    /** Mod id ("dynamic_plants"). */
    public static final String MOD_ID = "dynamic_plants";

    /** SLF4J logger for the mod. */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Runs once when the client loads. Both hooks stay registered for the whole session, because
     * nothing here ever unregisters them.
     */
    @Override
    public void onInitializeClient() {
        // End of every client tick — updates plant interaction state.
        ClientTickEvents.END_CLIENT_TICK.register(PlantInteractionController::tick);

        // Render-phase hook — draws the deformed dynamic plant meshes.
        LevelRenderEvents.COLLECT_SUBMITS.register(DynamicPlantRenderer::render);

        // This is logged only after both registrations have returned, so seeing it means neither
        // registration threw.
        LOGGER.info("Dynamic Plants Fabric 26.3 initialized — All Rights Reserved (ARR) — Author: Jane Doe");
    }
}
