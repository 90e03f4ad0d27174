// Stand-in for authlib's Property (host): plain, only what FluffDeco calls.
package com.mojang.authlib.properties;

public record Property(String name, String value, String signature) {
}
