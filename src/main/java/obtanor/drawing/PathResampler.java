/*
 * Smooths a touch stroke into chained quadratic curves and reports position and speed at a given
 * distance along it. addPoint keeps the arc length and time at the start, control point and end of
 * the latest segment. resample turns a distance into a curve parameter and then into speed, using
 * only those values. beginStroke resets everything for each new stroke.
 */
package obtanor.drawing;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

/**
 * 
 *  quadratic spline interpolator operating on parametric domain.
 *  
 *
 */
public abstract class PathResampler extends TouchResampler {
	
	private PointF lastPoint=new PointF();

	private float lengthStart;
	private float lengthMid;
	private float lengthEnd;

	private float lastLength;

	private float timeStart;
	private float timeMid;
	private float timeEnd;
	private float lastTotalTime;
	private float lastTime;

	private float[] tanBuffer=new float[2];
	
	private final Path path=new Path();
	private final PathMeasure pathMeasure=new PathMeasure();
	
	public PathResampler() {
	}
	
	@Override
	protected void addPoint(float x, float y, long time, boolean real) {
		
		
		// Ending each curve at the midpoint, with the raw point as its control, joins consecutive
		// curves without a corner.
		path.quadTo(lastPoint.x, lastPoint.y, (lastPoint.x+x)/2.f, (lastPoint.y+y)/2.f);
		lastPoint.set(x,y);

		pathMeasure.setPath(path, false);
		float length=pathMeasure.getLength();

		// Time at that midpoint, halfway between the previous and current sample times.
		float totalTime = (lastTime+time)/2.f;
		
		if(real) {
			// The first segment is spread evenly: length 8 and time 16 give lengths 0, 2, 4 and
			// times 0, 4, 8.
			if(lengthEnd==0) {
				lengthStart=0;
				lengthMid=length/4;
				lengthEnd=length/2;

				timeStart=0;
				timeMid=totalTime/4;
				timeEnd=totalTime/2;
			} else {
				lengthStart=lengthEnd;
				lengthMid=lastLength;
				lengthEnd=(lengthMid+length)/2;

				timeStart=timeEnd;
				timeMid=lastTotalTime;
				timeEnd=(timeMid+totalTime)/2;
			}
			
			lastLength=length;
			lastTotalTime=totalTime;

			super.addPoint(x, y, time, real);
		} else {
			// The final point closes the segment at the full path length and the previous sample
			// time, which is also passed on instead of the up time.
			lengthStart=lengthEnd;
			lengthMid=lastLength;
			lengthEnd=length;
			timeStart=timeEnd;
			timeMid=lastTotalTime;
			timeEnd=lastTime;

			super.addPoint(x, y, (long)lastTime, real);
		}
		
		lastTime=time;
	}
	
	private static float interpolateParam(float y1, float y2, float y3, float x1, float x2, float x3, float x) {		
		// Ratio of two quadratic Bezier derivatives at parameter x, here length over time, which
		// gives speed.
		return ((y1-2*y2+y3)*x-(y1-y2)) / ((x1-2*x2+x3)*x-(x1-x2));
	}	
	
	/**
	 * Finds where the Bezier through y1, y2, y3 equals y: lengths 0, 1, 4 and y 1 give w 2, u -1,
	 * v -1 and t about 0.366.
	 */
	private static float solveParameter(float y1, float y2, float y3, float y) {
	
		float w=y1-2*y2+y3;
		float u=y1-y2;
		float v=y1-y;
		
		if(w==0)
			return -v/u;
		
		return (u + (float)Math.sqrt(u*u-w*v)) / w;		
	}	
	
	@Override
	public boolean resample(float distance, float[] xyv) {
		
		// False means the stroke has not yet reached this distance, so the caller waits for more
		// points.
		if(lengthEnd==0 || distance>lengthEnd)
			return false;
			
		pathMeasure.getPosTan(distance, tanBuffer, null);

		xyv[0]=tanBuffer[0];
		xyv[1]=tanBuffer[1];
		xyv[2]=interpolateParam(lengthStart, lengthMid, lengthEnd, timeStart, timeMid, timeEnd, solveParameter(lengthStart, lengthMid, lengthEnd, distance));
		
		return true;
	}
	
	@Override
	protected void beginStroke(float x, float y, long time) {
		path.reset();
		path.moveTo(x, y);
		lastPoint.set(x, y);
		
		lengthStart= 0;
		lengthMid=0;
		lengthEnd= 0;
		lastLength=0;
		
		timeStart=0;
		timeMid=0;
		timeEnd=0;
		lastTotalTime=0;
		lastTime=0;
		
		super.beginStroke(x, y, time);
	}
}
