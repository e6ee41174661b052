/*
 * Describes a render target handed to players through ITVKPlayerBase.updateRenderSurface. It
 * exposes the target's readiness, render object and display view, and lets listeners register for
 * surface lifecycle changes.
 */
package com.tencent.qqlive.multimedia.tvkplayer.player;

import android.view.View;

public interface PlayerSurface 
{
	boolean isSurfaceReady();
	Object getRenderObject();
	void readyRender();
	int getViewRenderMode();
	View getCurrentDisplayView();
	void    setFixedSize(int width, int height);
	void 	    setRadio(int width, int height);
	
	/**
	 * 设置旋转角度
	 * @param degree
	 */
	public boolean setDegree(int degree);
	
	public void    addSurfaceCallBack(SurfaceCallBack callback);
	public void    removeSurfaceCallBack(SurfaceCallBack callBack);
	/**
	 * Each callback receives the surface as a plain Object, so listeners must cast it themselves.
	 */
	public interface SurfaceCallBack {
		public void onSurfaceCreated(Object object);
		public void onSurfaceChanged(Object object);
		public void onSurfaceDestroyed(Object object);
		
	}
}
