/*
 * Lets event handlers reach a block's imported definition, for example to read its bed markers.
 */
package com.pelribex.fluffdeco;

interface FunctionalImportedBlock {
    ImportedDefinition definition();
}
