/*
 * Declares an empty class with no fields or methods.
 */
package com.spring.virtualmetersm.apicalling;

public class OfflineFetchTimeout {

}
