/*
 * Holds the settings of one drawing brush, read from an Android style resource. loadBrushes
 * creates one Brush per style id, fills it from a TypedArray through readAttributes and then
 * recycles the array. The size helpers map currentSize linearly between minSize and maxSize, so a
 * fraction from 0 to 1 can drive it. Apart from brushId, every field is public and can be changed
 * after loading.
 */
package obtanor.drawing;

import android.content.Context;
import android.content.res.TypedArray;

import com.flipmakers.R;

public class Brush {

	//tool data
	public int randomSeed;
	public float alphaJitter;
	public float saturationJitter;
	public float lightnessJitter;
	public float gradientPosition;
	public boolean invertColor;
	public boolean mirrorX;
	public boolean mirrorY;
	public boolean smooth;
	public boolean wetEdges;
	public boolean overlap;
	public int colorValue;
	public float currentSize;
	///////////////////////////

	public float baseSize;
	public float baseOpacity;
	public int blendMode;
	public float rotationJitter;
	public float scatterJitter;
	public int stampCount;
	public float spacing;
	public float offset;
	public int shapeType;
	public int textureId;
	public boolean fadeEnabled;
	public float pressureMin;
	public float pressureMax;
	public float tiltMin;
	public float tiltMax;
	public int tiltMode;
	public float velocityMin;
	public float velocityMax;
	public int velocityMode;

	/**
	 * Index of this brush in the array built by loadBrushes.
	 */
	public final int brushId;

	/**
	 * Resource ids of the texture attributes that are set, in attribute order, holding 0 to 10
	 * entries.
	 */
	public int[] textureIds;
	public float maxSize;
	public float minSize;
	public String name;
	public int textureResId;

	/**
	 * readAttributes walks this list in order and keeps only the leading set entries, so texture 3
	 * is ignored when texture 2 is unset.
	 */
	private static int[] textureAttrs = {
		R.styleable.Brush_mt_textureId0, R.styleable.Brush_mt_textureId1, R.styleable.Brush_mt_textureId2,
		R.styleable.Brush_mt_textureId3, R.styleable.Brush_mt_textureId4, R.styleable.Brush_mt_textureId5,
		R.styleable.Brush_mt_textureId6, R.styleable.Brush_mt_textureId7, R.styleable.Brush_mt_textureId8,
		R.styleable.Brush_mt_textureId9
	};

	public Brush(int id) {
		brushId = id;
	}

	/**
	 * Copies each attribute from a, falling back to 0 or false when it is absent, except
	 * stampCount, which defaults to 1. The caller owns a and recycles it afterwards.
	 */
	private void readAttributes(TypedArray a) {

		baseSize = a.getFloat(R.styleable.Brush_mt_baseSize, 0);
		baseOpacity = a.getFloat(R.styleable.Brush_mt_baseOpacity, 0);
		blendMode = a.getInt(R.styleable.Brush_mt_blendMode, 0);
		rotationJitter = a.getFloat(R.styleable.Brush_mt_rotationJitter, 0);
		scatterJitter = a.getFloat(R.styleable.Brush_mt_scatterJitter, 0);
		stampCount = a.getInt(R.styleable.Brush_mt_stampCount, 1);
		spacing = a.getFloat(R.styleable.Brush_mt_spacing, 0) ;
		offset = a.getFloat(R.styleable.Brush_mt_halfOffset, 0);
		shapeType = a.getInt(R.styleable.Brush_mt_shapeType, 0);
		textureId = a.getResourceId(R.styleable.Brush_mt_textureId, 0);
		fadeEnabled = a.getBoolean(R.styleable.Brush_mt_enableFade, false);
		pressureMin = a.getFloat(R.styleable.Brush_mt_minPressure, 0);
		pressureMax = a.getFloat(R.styleable.Brush_mt_maxPressure, 0);
		tiltMin = a.getFloat(R.styleable.Brush_mt_minTilt, 0);
		tiltMax = a.getFloat(R.styleable.Brush_mt_maxTilt, 0);
		tiltMode = a.getInt(R.styleable.Brush_mt_tiltMode, 0);
		velocityMin = a.getFloat(R.styleable.Brush_mt_minVelocity, 0);
		velocityMax = a.getFloat(R.styleable.Brush_mt_maxVelocity, 0);
		velocityMode = a.getInt(R.styleable.Brush_mt_velocityMode, 0);
		//random seed
		randomSeed = a.getInt(R.styleable.Brush_mt_randomSeed, 0);


		// count the leading texture attributes that are set
		int i;
		// Stops at the first unset texture attribute (id 0): with textures 0 and 1 set and 2
		// unset, i ends at 2, and later attributes are not read even if they are set.
		for (i = 0; i < textureAttrs.length; i++)
			if (a.getResourceId(textureAttrs[i], 0) == 0)
				break;
		textureIds = new int[i];

		for (i = 0; i < textureIds.length; i++)
			textureIds[i] = a.getResourceId(textureAttrs[i], 0);

		// Sizes use getDimension, so dp or sp values arrive already converted to pixels, unlike
		// the plain floats above.
		maxSize = a.getDimension(R.styleable.Brush_mt_maxSize, 0 );
		minSize = a.getDimension(R.styleable.Brush_mt_minSize, 0);
		name=a.getString(R.styleable.Brush_mt_name);
		textureResId=a.getResourceId(R.styleable.Brush_mt_textureResId, 0);
		currentSize=a.getDimension(R.styleable.Brush_mt_currentSize, 0);
		alphaJitter=a.getFloat(R.styleable.Brush_mt_alphaJitter, 0);
		saturationJitter=a.getFloat(R.styleable.Brush_mt_saturationJitter, 0);
		lightnessJitter=a.getFloat(R.styleable.Brush_mt_lightnessJitter, 0);
		gradientPosition=a.getFloat(R.styleable.Brush_mt_gradientPosition,0);
	    invertColor=a.getBoolean(R.styleable.Brush_mt_invertColor,false);
		mirrorX=a.getBoolean(R.styleable.Brush_mt_mirrorX,false);
		mirrorY=a.getBoolean(R.styleable.Brush_mt_mirrorY,false);
		smooth=a.getBoolean(R.styleable.Brush_mt_smoothOn,false);
	    wetEdges=a.getBoolean(R.styleable.Brush_mt_wetEdgesOn,false);
	    overlap=a.getBoolean(R.styleable.Brush_mt_overlapOn,false);
		colorValue=a.getColor(R.styleable.Brush_mt_colorValue, 0);

	}

	/**
	 * Returns an array the same length as brushStyleResIds, with brush i built from style i; an
	 * empty input gives an empty array.
	 */
	public static Brush[] loadBrushes(Context context, int[] brushStyleResIds) {
		Brush[] brushes =  new Brush[brushStyleResIds.length];

		for (int i = 0; i < brushes.length; i++) {
			Brush b = new Brush(i);
			TypedArray a = context.obtainStyledAttributes(brushStyleResIds[i], R.styleable.Brush);
			b.readAttributes(a);
			// Recycling comes only after readAttributes has copied every value into fields, since
			// a recycled TypedArray must not be read again.
			a.recycle();
			brushes[i] = b;
		}
		return brushes;
	}

	/**
	 * @return 0 when shapeType is 0, otherwise 1
	 */
	public int getShapeKind() {
		return (shapeType == 0 ? 0 : 1);
	}


	public float getNormalizedSize(){

		// Inverse of sizeFromFraction: with minSize 4 and maxSize 20, a currentSize of 12 gives
		// 0.5.
		return (currentSize-minSize)/(maxSize-minSize);
	}

	public float sizeFromFraction(float x){
		return minSize+(maxSize-minSize)*x;
	}


	/**
	 * Clamps x to 0..1, stores the matching size and returns whether currentSize changed. With
	 * minSize 4 and maxSize 20, x 1.5 clamps to 1 and sets 20, and repeating the call returns
	 * false.
	 */
	public boolean setNormalizedSize(float x){
		if(x<0) x=0;
		else if(x>1) x=1;
		float newSize=sizeFromFraction(x);
		if(currentSize==newSize)return false;
		currentSize=newSize;
   
		return true;
	}

	@Override
	public String toString() {
		// Shows the first texture id alone when there is exactly one, otherwise the first two
		// joined by a slash.
		return "Brush "+baseSize+", "+baseOpacity+", "+blendMode+", "+name+", "+fadeEnabled
			+", "+textureIds.length+", "+(textureIds.length==1?textureIds[0]:textureIds[0]+"/"+textureIds[1]);
	}
}
