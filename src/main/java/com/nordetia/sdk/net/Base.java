/*
 * Empty root class that BaseResponse extends.
 */
package com.nordetia.sdk.net;

public class Base {

}
