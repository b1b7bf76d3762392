package com.fs.interfaces;

/**
 * Stand-in for the maker's framework interface (com.fs.interfaces), which is not served
 * anywhere: only the members that JReport calls.
 */
public interface VersionDefinitionInterface {
    /**
     * @return version definition (revision history).
     */
    public String fetchDefinition();

    /**
     * @return version information.
     */
    public String fetchVersion();
}//VersionDefinitionInterface
