/*
 * Static screen size and scale factors, all 0 until assigned.
 */
package com.GarvoTro;

public class Global {
	
	public static float m_rWidth = 0;
	public static float m_rHeight = 0;
	
	public static float m_rScaleX = 0;
	public static float m_rScaleY = 0;
	
}
