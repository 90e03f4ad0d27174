// Stand-in for Minecraft's OptionInstance (host): plain, only what FluffDeco calls.
package net.minecraft.client;

public class OptionInstance<T> {
    private final String name;
    private T value;

    public OptionInstance(String name, T value) {
        this.name = name;
        this.value = value;
    }

    public T get() { return value; }

    public void set(T value) { this.value = value; }

    @Override
    public String toString() { return name + "=" + value; }
}
