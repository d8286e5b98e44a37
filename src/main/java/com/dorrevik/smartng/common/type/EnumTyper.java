/*
 * Shared contract for the id-and-name enums in this package, whose getById lookups compare getId
 * values.
 */
package com.dorrevik.smartng.common.type;

public interface EnumTyper {
    public Integer getId();
    public String getName();
}
