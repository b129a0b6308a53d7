/*
 * Holds the selected camera as a process-wide static string.
 */
package com.galvivik.cameraugly.jiancelian.camera;

public class EstadoCamara {
	
	public static String camaraSeleccionada;
}
