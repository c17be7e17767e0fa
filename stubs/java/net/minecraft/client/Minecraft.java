// Stand-in for Minecraft's client singleton: the player, level, camera, timer and models.
package net.minecraft.client;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.model.ModelManager;

public class Minecraft {
    /**
     * Built when the class loads, unlike the game, where the instance is set by its constructor at
     * startup.
     */
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public ClientLevel level;
    public final GameRenderer gameRenderer = new GameRenderer();
    private final DeltaTracker deltaTracker = new DeltaTracker();
    private final BlockColors blockColors = new BlockColors();
    private final ModelManager modelManager = new ModelManager();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public DeltaTracker getDeltaTracker() {
        return deltaTracker;
    }

    public BlockColors getBlockColors() {
        return blockColors;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }
}
