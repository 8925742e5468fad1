// Stand-in for the Facebook SDK 3 signed-in user.
package com.facebook.model;

/**
 * Declares no methods, unlike the SDK's GraphUser with getId and getName.
 */
public interface GraphUser {
}
