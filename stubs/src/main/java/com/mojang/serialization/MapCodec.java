// Stand-in for DataFixerUpper's MapCodec (host): plain, only what FluffDeco calls.
package com.mojang.serialization;

import java.util.function.Supplier;

/** Only a maker of the value here: the stand-in serialises nothing through codecs. */
public abstract class MapCodec<A> {
    public abstract A make();

    public static <A> MapCodec<A> unit(Supplier<A> factory) {
        return new MapCodec<>() {
            @Override
            public A make() {
                return factory.get();
            }
        };
    }
}
