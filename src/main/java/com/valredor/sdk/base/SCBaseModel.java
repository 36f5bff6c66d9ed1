/*
 * Holds no state; subclasses become Serializable by extending it.
 */
package com.valredor.sdk.base;

import java.io.Serializable;

/** SDK中所有model的父类，可序列化以便在Intent中传递 */
public class SCBaseModel implements Serializable {
	private static final long serialVersionUID = 1L;
}
