// Stand-in for Minecraft's SignBlockEntity (host): plain, only what FluffDeco calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
    private SignText frontText = new SignText();
    private SignText backText = new SignText();

    public SignBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.SIGN, pos, state);
    }

    public SignText getFrontText() { return frontText; }

    public boolean setText(SignText text, boolean front) {
        if (front) frontText = text; else backText = text;
        setChanged();
        return true;
    }

    /**
     * Writes flat keys such as front0, unlike Minecraft's front_text and back_text compounds, and
     * this stub reads nothing back.
     */
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        for (SignText text : new SignText[] {frontText, backText}) {
            String face = text == frontText ? "front" : "back";
            for (int line = 0; line < 4; line++) tag.putString(face + line, text.getMessage(line, false).getString());
            tag.putBoolean(face + "_glowing", text.hasGlowingText());
        }
    }
}
