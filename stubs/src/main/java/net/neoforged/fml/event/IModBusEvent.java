// Stand-in for NeoForge FML's IModBusEvent (host): plain, only what FluffDeco calls.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
