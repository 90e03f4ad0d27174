/*
 * Reports whether an imported definition gets a direct interaction: true for a furnace, storage
 * slots, or any bed, seat or function preset.
 */
package com.pelribex.fluffdeco;

final class ImportedInteractionRules {
    private ImportedInteractionRules() {}

    static boolean isDirect(ImportedDefinition definition) {
        return definition.isFurnace()
            || definition.storageSlots() > 0
            || !definition.beds().isEmpty()
            || !definition.seats().isEmpty()
            || !definition.functionPreset().isEmpty();
    }
}
