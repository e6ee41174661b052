/*
 * Package-private marker interface implemented by RequestPackage and ResponseCallback; it declares
 * no methods.
 */
package com.tencent.wglogin.connect;

interface Packet {
}
