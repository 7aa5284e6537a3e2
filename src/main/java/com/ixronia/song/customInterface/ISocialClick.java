/*
 * Interface that declares no methods, so implementing it requires nothing.
 */
package com.ixronia.song.customInterface;

public interface ISocialClick {
}
