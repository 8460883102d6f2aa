package com.norvarel.framework.update.basic;

/**
 * Base of the update configuration (UpdateBuilder).
 */
public abstract class UpdateBase {
}
