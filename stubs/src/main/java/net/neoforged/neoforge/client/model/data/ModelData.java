// Stand-in for NeoForge's ModelData (host): plain, only what FluffDeco calls.
package net.neoforged.neoforge.client.model.data;

/** Extra data a block entity hands its model; the stand-in's models take none. */
public final class ModelData {
    public static final ModelData EMPTY = new ModelData();

    private ModelData() {
    }
}
