// Stand-in for NeoForge's RenderLevelStageEvent (host): plain, only what FluffDeco calls.
package net.neoforged.neoforge.client.event;

public class RenderLevelStageEvent extends net.neoforged.bus.api.Event {
    private final Stage stage;

    public RenderLevelStageEvent(Stage stage) {
        this.stage = stage;
    }

    public Stage getStage() { return stage; }

    /** The points of a level frame the stand-in passes: after the sky, after block entities. */
    public enum Stage { AFTER_SKY, AFTER_BLOCK_ENTITIES }
}
