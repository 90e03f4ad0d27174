// Stand-in for NeoForge's IPayloadHandler (host): plain, only what FluffDeco calls.
package net.neoforged.neoforge.network.handling;

public interface IPayloadHandler<T> {
    void handle(T payload, IPayloadContext context);
}
