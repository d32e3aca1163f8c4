/*
 * Shows the live camera preview on a SurfaceView and smooths orientation and accelerometer
 * readings into static fields that other code reads. Both sensors are registered in the
 * constructor at the fastest rate and stay registered until release() is called. The camera is
 * opened when the surface is created, its preview starts in surfaceChanged, and it is stopped and
 * released in surfaceDestroyed. Every reading is blended by exponential smoothing, new = raw*k +
 * old*(1-k).
 */
package itn.mycapri.stuff;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CustomCameraView extends SurfaceView implements SensorEventListener {

	private Camera camera;
    private SensorManager sensorMan;
    private long lastUpdate = 0;
	/**
	 * These fields are static, so they hold the latest values written by any instance. Volatile
	 * makes writes from the sensor callback visible to other threads.
	 */
	public static volatile float direction = 0f;
	public static volatile float inclination = 0f;
	public static volatile float rollingZ = 0f;
    /**
     * With 0.05, each reading moves a value 5% toward the raw one: starting at 0 with a steady raw
     * 100, it becomes 5, then 9.75, then about 14.26.
     */
    public static volatile float kFilteringFactor = 0.05f;
	/**
	 * Holds the smoothed accelerometer z value. Whenever it is positive, inclination has its sign
	 * flipped after each orientation update.
	 */
	public static float aboveOrBelow = 0f;
    SurfaceHolder previewHolder;
    
	public CustomCameraView(Context context) {
		
		super(context);
		
		sensorMan = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	    sensorMan.registerListener(this, sensorMan.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_FASTEST);
	    sensorMan.registerListener(this, sensorMan.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_FASTEST);
		
		SurfaceHolder.Callback surfaceHolderListener = new SurfaceHolder.Callback() {
			
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				
				camera = Camera.open();
				
				try {

					camera.setPreviewDisplay(previewHolder);
					
				} catch (Throwable t) {}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
				// The parameters are read and written back unchanged before the preview starts.
				Camera.Parameters parameters = camera.getParameters();
				camera.setParameters(parameters);
				camera.startPreview();
			}
			
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				camera.stopPreview();
				camera.release();
			}
		};
		
		previewHolder = this.getHolder();
		// Push-buffer surfaces are required for camera preview before Android 3.0 and are ignored
		// on later versions.
		previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		previewHolder.addCallback(surfaceHolderListener);
	}
	
	public void release(){
		// Only the sensor listeners are removed here. The camera is released separately in
		// surfaceDestroyed.
		sensorMan.unregisterListener(this);
	}
        
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}

	@Override
	public void onSensorChanged(SensorEvent event) {
		
		float[] vals = event.values;
		
		if(event.sensor.getType()==Sensor.TYPE_ORIENTATION ){

			float rawDirection = vals[0];
			direction = (float) (rawDirection * kFilteringFactor + direction * (1.0 - kFilteringFactor));
			inclination = (float) (vals[2] * kFilteringFactor + inclination * (1.0 - kFilteringFactor));
			// The flip is applied to the stored smoothed value, so the next orientation reading
			// blends with the flipped value.
			if(aboveOrBelow>0) inclination *= -1;
			
			System.out.println(direction + " - " + inclination);
		}
		
		if(event.sensor.getType()==Sensor.TYPE_ACCELEROMETER){
			aboveOrBelow = (float) (vals[2] * kFilteringFactor + aboveOrBelow * (1.0 - kFilteringFactor));
		}
	}
}
