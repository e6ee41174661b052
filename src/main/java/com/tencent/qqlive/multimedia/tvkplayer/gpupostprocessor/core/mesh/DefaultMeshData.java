/*
 * Concrete MeshData that adds nothing, for code that needs an instance.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.core.mesh;

public class DefaultMeshData extends MeshData {
}
