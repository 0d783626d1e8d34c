/*
 * Empty shared base type that the add, modify, query and remove operations extend.
 */
package com.melmevex.omc.si.operation;

public abstract class AbstractAcOperation implements IAcOperation {

}
