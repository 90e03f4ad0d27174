// Stand-in for Minecraft's InteractionResult (host): plain, only what FluffDeco calls.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, SUCCESS_NO_ITEM_USED, CONSUME, CONSUME_PARTIAL, PASS, FAIL;

    public boolean consumesAction() {
        return this == SUCCESS || this == SUCCESS_NO_ITEM_USED || this == CONSUME || this == CONSUME_PARTIAL;
    }

    /** SUCCESS on the client (swing the arm), CONSUME on the server. */
    public static InteractionResult sidedSuccess(boolean clientSide) {
        return clientSide ? SUCCESS : CONSUME;
    }
}
