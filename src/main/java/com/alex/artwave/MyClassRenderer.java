/*
 * Draws an animated, lit surface of stacked translucent strips with OpenGL ES 2.0 and recomputes
 * its shape and colours on the CPU every frame. ScreenChanged builds the triangle-strip index list
 * and the fixed per-strip geometry from the screen width and two Settings values. Each onDrawFrame
 * call then runs Spectr (phase clocks and colours), Wave0 (heights, including touch ripples),
 * GetVertex and GetNormal, and issues one glDrawElements call. onTouchEvent only sets fields that
 * the next Wave0 call reads. The per-point arrays are static and sized for the largest strip
 * count, so all instances share them.
 */
package com.alex.artwave;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.view.MotionEvent;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MyClassRenderer implements GLSurfaceView.Renderer 
{
	/**
	 * Last surface size passed to onSurfaceChanged; being static, it survives this instance, and
	 * ScreenChanged and Wave0 both divide by it in float arithmetic.
	 */
	public static int width0;
	public static int height0;

	private static final int imax = 50;			//last point index along x
	private static final int jmax = 2;			//last point index across one strip
	/**
	 * ScreenChanged sets smax = Settings.Arg4 + 11, so every array below fits only while Arg4 is
	 * at most 14.
	 */
	private static final int smax0 = 25;		//maximum strip index
	/**
	 * 3978 = (smax0+1)*(jmax+1)*(imax+1) = 26*3*51, one entry per grid point of the largest
	 * surface.
	 */
	private static final int sizeindex0 = 3978;	//maximum number of vertices
	/**
	 * 7961 = (3978+2)*2+1, the length ScreenChanged gives its index array when smax equals smax0;
	 * it is also the capacity of indexBuffer, so that array may never be longer.
	 */
	private static final int sizeindex = 7961;	//maximum number of strip indices

	private static final float[] bg_x0 = new float[imax+1];
	private static final float[] bg_y0 = new float[jmax+1];
	private static final float[][][] bg_z0 = new float[smax0+1][jmax+1][imax+1];
	/**
	 * Written only in ScreenChanged, right after bg_z0 is zeroed, so each entry equals
	 * y_cos[s][j]; Wave0 reads it as the point's height on screen when measuring touch distance.
	 */
	private static final float[][][] bg_y = new float[smax0+1][jmax+1][imax+1];
	/**
	 * Extra height added to each row: (0.3*j)^4 gives 0, 0.0081 and 0.1296 for j = 0, 1, 2.
	 */
	private static final float[] powy = new float[jmax+1];
	/**
	 * Rotated cross-row offsets per strip, computed once in ScreenChanged and added by GetVertex
	 * every frame.
	 */
	private static final float[][] y_sin = new float[smax0+1][jmax+1];
	private static final float[][] y_cos = new float[smax0+1][jmax+1];
	private static final float[][][] bg_nx = new float[smax0+1][jmax+1][imax+1];
	private static final float[][][] bg_ny = new float[smax0+1][jmax+1][imax+1];
	private static final float[][][] bg_nz = new float[smax0+1][jmax+1][imax+1];
	/**
	 * Staging arrays copied whole into the direct buffers; only the first (smax+1)*153 points are
	 * rewritten each frame, and the index list never reaches the rest.
	 */
	private static final float[] normal = new float[sizeindex0*3];
	private static final float[] vertex = new float[sizeindex0*3];
	private static final float[] color = new float[sizeindex0*4];
	/**
	 * Ripple grids whose row index js = s*(jmax+1)+j runs through all strips in order. The one
	 * extra row keeps the j+1 reads in Wave0's stencil loops in bounds for the last row when smax
	 * equals smax0.
	 */
	private static final float[][] vz0 = new float[(smax0+1)*(jmax+1)+1][imax+1];
	private static final float[][] z_0 = new float[(smax0+1)*(jmax+1)+1][imax+1];
	private static final float[][] vz1 = new float[(smax0+1)*(jmax+1)+1][imax+1];
	private static final float[][] z_1 = new float[(smax0+1)*(jmax+1)+1][imax+1];
	private static final float[][] xy_move0 = new float[(smax0+1)*(jmax+1)+1][imax+1];
	private static final float[][] xy_move = new float[(smax0+1)*(jmax+1)+1][imax+1];

	private int shiny = 0;				//globularity, sets the wave amplitude
	/**
	 * Last strip index in use, smax1+11.
	 */
	private int smax = 0;
	/**
	 * Arg4 value the current geometry was built from; Spectr compares it with Settings to decide
	 * when to rebuild.
	 */
	private int smax1 = 0;
	/**
	 * Holds the index array length inside ScreenChanged, then the number of indices actually
	 * written, which onDrawFrame passes to glDrawElements.
	 */
	private int sizeindex1;

	private Shader mShader;

	private FloatBuffer vertexBuffer;	//vertex coordinates (3)  
	private FloatBuffer normalBuffer;	//normal vector (3)
	private ShortBuffer indexBuffer;	//strips index
	private FloatBuffer colorBuffer;	//color RGB + alpha
	
	/**
	 * Hash of the thread that ran onSurfaceCreated; onDrawFrame draws only when its own thread
	 * hash matches.
	 */
	private int threadH = 0;
	/**
	 * Row count of the ripple grids after the last Wave0 pass, (smax+1)*(jmax+1).
	 */
	private int js0 = 0;
	/**
	 * Time in milliseconds at which the previous frame started, used for the frame-rate cap.
	 */
	private long fps1 = 0;

	/**
	 * The model matrix is set to identity and never changed, so modelViewMatrix always equals
	 * viewMatrix. The camera sits at (0, 0, 2.5), looks at the origin, and has +y up.
	 */
	public MyClassRenderer()
	{
		Matrix.setIdentityM(modelMatrix, 0);

		xCamera = 0.0f;
		yCamera = 0.0f;
		zCamera = 2.5f;  
		Matrix.setLookAtM(viewMatrix, 0, xCamera, yCamera, zCamera, 0f, 0f, 0f, 0f, 1.0f, 0.0f);
		Matrix.multiplyMM(modelViewMatrix, 0, viewMatrix, 0, modelMatrix, 0);		

		//**************************************************************************************************************
		//definition buffers
		//**************************************************************************************************************
		ByteBuffer bb0 = ByteBuffer.allocateDirect(sizeindex0*3*Float.SIZE/8);	//vertex coordinates, 3 dimenssion
		// Native byte order is required because GL reads the raw bytes. The FloatBuffer view
		// shares bb0's memory.
		bb0.order(ByteOrder.nativeOrder()); vertexBuffer = bb0.asFloatBuffer(); vertexBuffer.position(0);
		
		ByteBuffer bb1 = ByteBuffer.allocateDirect(sizeindex0*3*Float.SIZE/8);	//normal, 3 dimensional VECTOR
		bb1.order(ByteOrder.nativeOrder()); normalBuffer = bb1.asFloatBuffer(); normalBuffer.position(0);
		
		// All zeros at this point; ScreenChanged, called at the end of the constructor, writes the
		// real indices.
		short [] index0 = new short [sizeindex]; //index for GL.TRIANGLE_STRIP (top-buttom)
		ByteBuffer bb2 = ByteBuffer.allocateDirect(sizeindex*Short.SIZE/8);
		bb2.order(ByteOrder.nativeOrder()); indexBuffer = bb2.asShortBuffer(); indexBuffer.put(index0);  indexBuffer.position(0);	

		ByteBuffer bb3 = ByteBuffer.allocateDirect(sizeindex0*4*Float.SIZE/8);	//adhesion color RGB and alpha canal
		bb3.order(ByteOrder.nativeOrder()); colorBuffer = bb3.asFloatBuffer(); 
		
		// Runs with whatever width0 and height0 already hold; onSurfaceChanged calls it again once
		// the actual width is known.
		ScreenChanged();
	}

	//**********************************************************************************************************
	//some operations, if screen resize (x0, y0) coordinates etc.
	//**********************************************************************************************************
	private void ScreenChanged ()
	{
		// Rebuilds everything that depends on Arg3, Arg4 or the screen shape: the index list, the
		// x positions, the row profile and the per-strip rotation. Spectr calls it when Arg3 or
		// Arg4 changes, and onSurfaceChanged calls it when the width changes.
		shiny = Settings.Arg3;
		smax1 = Settings.Arg4;
		// For example, Arg4 = 3 gives smax = 14, which is 15 strips.
		smax = smax1 + 11;
		// Upper bound for the array length, ((smax+1)*153+2)*2+1; for smax = 14 it is 4595. The
		// real count replaces it below.
		sizeindex1 = (smax+1)*3*(imax+1) +2;
		sizeindex1 = sizeindex1*2 + 1;
		short [] index0 = new short [sizeindex1]; //index for GL.TRIANGLE_STRIP (top-buttom)

		int k = 0;
		// Each strip s has jmax row pairs, and each pair becomes a zigzag of 51 vertex pairs. The
		// first and last index of a pair are repeated, which adds degenerate triangles so that one
		// GL_TRIANGLE_STRIP draw can jump to the next pair and the next strip.
		for(int s=0;s<=smax;s++)	//renew top and buttom strips array
		{
			for(int j=0;j<jmax;j++)
			{
				for(int i=0;i<=imax;i++)	
				{
					// For s=0, j=0 the sequence starts 0, 0, 51, 1, 52 and ends 50, 101, 101.
					if(i==0)		//this is for tops
					{index0[k]=(short)(j+i+j*imax+s*(imax+1)*3);k++;}	
					
					// j+i+j*imax equals j*(imax+1)+i, the vertex index of row j, column i,
					// matching the s, j, i order used by GetVertex. The next line gives the same
					// column in row j+1.
					index0[k]=(short)(j+i+j*imax+s*(imax+1)*3);k++;
					index0[k]=(short)(j+i+1+(j+1)*imax+s*(imax+1)*3);k++;
					
					if(i==imax){index0[k]=(short)(j+i+1+(j+1)*imax+s*(imax+1)*3);k++;}	//this is for tops						
				}
			}
		}		
		// Writes the whole index0 array, including its unused zero tail, from position 0;
		// resetting the position lets glDrawElements read from the start and keeps the next put
		// from overflowing.
		indexBuffer.put(index0);  indexBuffer.position(0);
		// k = (smax+1)*jmax*(2*51+2) = (smax+1)*208; for smax = 14 that is 3120 indices.
		sizeindex1 = k;		
		
		float ratio = (1.0f * width0) / height0;	//ratio width0/height0
		// Columns span plus or minus 1.25*ratio; for ratio 0.6 that is -0.75 to 0.75. At the
		// camera distance of 2.5 this is exactly the visible width set by the frustum in
		// onSurfaceChanged.
		for (int i=0; i<=imax; i++) bg_x0[i] = 2.5f*ratio*(1.0f*i/imax - 0.5f); 	//(x0,y0)-background coordinates

		//****************************************************************************************
		//dependence of the amplitidude on the characteristic shiny
		//****************************************************************************************
		float hwave = 0.05f + 0.01f*shiny;

		// hwave = 0.05 + 0.01*shiny sets the depth of each strip's row profile in bg_y0.
		for (int j=0; j<=jmax; j++)
		{	
			// An eighth root of j/jmax. With hwave 0.05 it gives about -0.0067, -0.0459 and -0.05;
			// the 1.0E-7 term makes the j=0 value about 0.133*hwave instead of 0.
			bg_y0[j] = (float)(-hwave*Math.sqrt(Math.sqrt(Math.sqrt( 1.0f*j/jmax+1.0E-7f ))));	//square	
			powy[j] = (float)Math.pow(0.3f*j,4);
		}
		// Heights are zeroed so that bg_y below reduces to y_cos, and Wave0 starts from a flat
		// surface.
		for (int s=0; s<=smax; s++)
		{
			for (int j=0; j<=jmax; j++)
			{
				for (int i=0; i<=imax; i++)	//initial zero array
				{
					bg_z0[s][j][i] = 0.0f; 
				}
			}
		}
		
		for (int s=0; s<=smax; s++)
		{
			for (int j=0; j<=jmax; j++)
			{
				// The angle runs from 1.57 at s=0 down to 0.79 at s=smax. The 2.4 term shifts
				// strips from -1.32 up to 1.08 in y, so later strips stack higher and tilt more
				// toward the camera.
				y_cos[s][j] = (float)(bg_y0[j]*Math.cos(1.57f-0.78f*s/smax) + 2.4f*(-0.55f+1.0f*s/smax)); 
				y_sin[s][j] = (float)(bg_y0[j]*Math.sin(1.57f-0.78f*s/smax));
			}
		}
		
		for (int s=0; s<=smax; s++)
		{
			float sin0 = (float)Math.sin(1.57f-0.78f*s/smax);
			for (int j=0; j<=jmax; j++)
			{
				for (int i=0; i<=imax; i++)
					bg_y[s][j][i] = bg_z0[s][j][i]*sin0 + y_cos[s][j];
			}
		}
	}	

	//**************************************************************************************************************
	//Touch operations
	//**************************************************************************************************************
	//touch event processing
	private float xdown = 0, ydown = 0;	//current coordinates
	private float xdown0 = 0, ydown0 = 0;	//initial coordinates
	/**
	 * ACTION_DOWN starts a tap ripple, and ACTION_MOVE switches to a drag pulse. Both only store
	 * values that Wave0 reads on the next frame.
	 */
	public void onTouchEvent(MotionEvent event)
	{		
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN: 
				xdown=event.getX(); ydown=event.getY();	//current coordinates
				// The down position is kept so that later moves measure their distance from it.
				xdown0=event.getX(); ydown0=event.getY();	//initial coordinates
				// move_0 = 1 makes Wave0 emit an expanding ring that fades as move_0 decays by
				// 0.95 per frame.
				move_0 = 1.0f;
				break;
			case MotionEvent.ACTION_MOVE: 
				xdown=event.getX(); ydown=event.getY();	
				// Manhattan distance from the down point, scaled and capped at 1. A drag of 12 px
				// in x and 8 px in y gives 0.05*20 = 1.0, the only value Wave0 reacts to.
				move_1 = 0.05f*(Math.abs(xdown-xdown0)+Math.abs(ydown-ydown0)); if(move_1>=1.0f)move_1 = 1.0f;
				// Dragging cancels any tap ripple still running.
				move_0 = 0.0f;
				break;
			// ACTION_UP and every other action leave move_0 and move_1 to decay in Wave0.
			default:	  
				break;
		}
	}	

	/**
	 * Sets the viewport and the projection, and rebuilds the geometry when the width changes.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		GLES20.glViewport(0, 0, width, height);
		float ratio = (float) width / height;
		
        // Near plane 0.1 with half-height 0.05 gives a half-angle of about 26.6 degrees. At the
        // camera distance of 2.5 the visible half-height is 1.25 and the half-width is 1.25*ratio.
        final float left = -0.05f*ratio;
        final float right = 0.05f*ratio;
        final float bottom = -0.05f;
        final float top = 0.05f;
        final float near = 0.1f;
        final float far = 10f;
        
        // Only the width is compared, so a change of height alone keeps the old height0 and does
        // not rebuild.
        if(width0 != width)	//check if screen state changed
        {
        	width0 = width;
        	height0 = height;
        	ScreenChanged();
        }
        
		Matrix.frustumM(projectionMatrix, 0, left, right, bottom, top, near, far);		
		// modelViewMatrix is already valid from the constructor; onDrawFrame recomputes this
		// product every frame anyway.
		Matrix.multiplyMM(modelViewProjectionMatrix, 0, projectionMatrix, 0, modelViewMatrix, 0);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		// Recorded here because this callback runs on the GL rendering thread.
		threadH = Thread.currentThread().hashCode();	//rendering thread
			
		GLES20.glEnable(GLES20.GL_BLEND);
		// Standard alpha blending. Spectr gives every j=0 row alpha 0, so each strip fades out
		// toward that edge as alpha is interpolated across its triangles.
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
        // Positions stay in model coordinates for lighting. That matches the camera and light
        // uniforms only because modelMatrix stays identity.
        final String vertexShaderCode =
            "uniform mat4 u_modelViewProjectionMatrix;" +		//model view projection matrix 
            "attribute vec3 a_vertex;" +        		//vertex (array for float[][], FloatBuffer)
            "attribute vec3 a_normal;" +        		//normal
            "attribute vec4 a_color;" +        			//color
            "varying vec3 v_vertex;" +        			//output vertex
            "varying vec3 v_normal;" +        			//output normal
            "varying vec4 v_color;" +        			//output color
            "void main() {" +
            "v_vertex=a_vertex;" +        							// Ambient calculations offloaded to fragment shader
            "vec3 n_normal=normalize(a_normal);" +
            "v_normal=n_normal;" +
            "v_color=a_color;" +
            "gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);" +	// The matrix must be included as a modifier of gl_Position. Note that the uniform is used here.
            "}";

        // Phong shading with ambient 0.1, diffuse up to 0.8 and specular up to 0.2 at exponent 20.
        // The factor reaches at most 1.1, so Spectr colours above 1.0, such as 1.5 at factor 0.7
        // giving 1.05, still show up as full brightness.
        final String fragmentShaderCode =
            "precision mediump float;" +				// Set the default precision to medium.
            "uniform vec3 u_camera;" +  		//camera position
            "uniform vec3 u_lightPosition;" +   		//light source position	
            "varying vec3 v_vertex;" +        	//vertex
            "varying vec3 v_normal;" +        	//normal
            "varying vec4 v_color;" +        	//color
            "void main() {" +     
            "vec3 n_normal=normalize(v_normal);" +
           	"vec3 lightvector = normalize(u_lightPosition - v_vertex);" +
           	"vec3 lookvector = normalize(u_camera - v_vertex);" +
            "float ambient=0.1;" +
            "float k_diffuse=0.8;" +
            "float k_specular=0.2;" +
            "float diffuse = k_diffuse * max(dot(n_normal, lightvector), 0.0);" +
            "vec3 reflectvector = reflect(-lightvector, n_normal);" +
            "float specular = k_specular * pow( max(dot(lookvector,reflectvector),0.0), 20.0 );" +          
            "gl_FragColor = (ambient+diffuse+specular)*v_color;" +      // Combine the vertex's color with the lighting factor
            "}";  
        mShader = new Shader(vertexShaderCode, fragmentShaderCode);
        // These buffer objects are never replaced afterwards; each frame rewrites only their
        // contents and resets their positions to 0.
        mShader.linkVertexBuffer(vertexBuffer);
        mShader.linkNormalBuffer(normalBuffer);
        mShader.linkColorBuffer(colorBuffer);
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{
		// Caps the rate near 30 fps. If 20 ms passed since the last frame, the thread sleeps 13
		// ms; a gap of 0 or of 33 ms or more means no sleep.
		final int fps0 = 33; //30 FPS (max)
		long fps2 = System.currentTimeMillis() - fps1;
		if(fps2 > 0 && fps2 < fps0)
		{
			try {	Thread.sleep(fps0 - fps2);	} 
			catch (InterruptedException e) {}
		}
		// Taken after any sleep, so the next gap is measured from the start of this frame's work.
		fps1 = System.currentTimeMillis();
		
		// Order matters: Spectr may rebuild the geometry and it advances the phases Wave0 uses,
		// and GetVertex and GetNormal read the bg_z0 that Wave0 has just written.
		Spectr();
		Wave0();
		
		GetVertex();
		GetNormal();

		// The view and the MVP are rebuilt every frame from the camera fields.
		zCamera = 2.5f;
		Matrix.setLookAtM(viewMatrix, 0, xCamera, yCamera, zCamera, 0f, 0f, 0f, 0f, 1.0f, 0.0f);
		Matrix.multiplyMM(modelViewMatrix, 0, viewMatrix, 0, modelMatrix, 0);
		Matrix.multiplyMM(modelViewProjectionMatrix, 0, projectionMatrix, 0, modelViewMatrix, 0);
		
		mShader.linkModelViewProjectionMatrix(modelViewProjectionMatrix);
		mShader.linkCamera(xCamera,yCamera,zCamera);						//camera position
		mShader.linkLightSource(xLightPosition,yLightPosition,zLightPosition);

		// Clearing and drawing happen only on the thread recorded in onSurfaceCreated.
		if(Thread.currentThread().hashCode() == threadH)
		{
			synchronized (Thread.currentThread())
			{
				GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
				// Draws only the sizeindex1 indices written by ScreenChanged, not the whole
				// capacity of indexBuffer.
				GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP, sizeindex1, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
			}
		}
	}
	
	//**************************************************************************************************************
	//Light source, camera and matrices
	//**************************************************************************************************************
	private float xLightPosition = 0.0f, yLightPosition = 0.0f, zLightPosition = 100.0f; 
	/**
	 * Column-major 4x4 matrices as used by android.opengl.Matrix.
	 */
	private float[] modelMatrix = new float [16];
	private float[] viewMatrix = new float [16];
	private float[] modelViewMatrix = new float [16];
	private float[] projectionMatrix = new float [16];
	private float[] modelViewProjectionMatrix = new float [16];
	private float xCamera, yCamera, zCamera;	

	//**************************************************************************************************************
	//color spectr
	//**************************************************************************************************************
	private float lPhase, lPhaseStep;
	/**
	 * Three phase clocks that each swing between 0 and 10*pi; both Spectr and Wave0 read them.
	 */
	private float sPhase, sPhaseStep;
	private float jPhase, jPhaseStep;
	/**
	 * Advances the phase clocks and fills colour and alpha for every grid point using the pattern
	 * picked by Arg1 (0 to 15). Any other value leaves the colours from the last frame, which are
	 * still re-uploaded.
	 */
	private void Spectr ()
	{
		// Rebuilding here, before any array is filled, keeps smax consistent for this frame's
		// colours, heights, vertices and normals.
		if(shiny != Settings.Arg3 || smax1 != Settings.Arg4)
		{
			ScreenChanged();
		}
		
		final float PI2f = (float)(Math.PI*2.0f);
		final int spectr0 = Settings.Arg1;
		Random rnd = new Random();
		
		// Each clock reverses at its bounds with a new random speed: nextInt(110) gives 0 to 109,
		// so the downward step lies between -0.1045 and -0.05. All three start at 0, so the first
		// frame picks a positive step.
		if (lPhase >= PI2f*5.0f) {lPhaseStep = -0.05f - 0.0005f * rnd.nextInt (110);}
		if (lPhase <= 0.0f) {lPhaseStep = 0.05f + 0.0005f * rnd.nextInt (120);}
		if (sPhase >= PI2f*5.0f) {sPhaseStep = -0.05f - 0.0005f * rnd.nextInt (130);}
		if (sPhase <= 0.0f) {sPhaseStep = 0.05f + 0.0005f * rnd.nextInt (110);}
		if (jPhase >= PI2f*5.0f) {jPhaseStep = -0.05f - 0.0005f * rnd.nextInt (140);}
		if (jPhase <= 0.0f) {jPhaseStep = 0.05f + 0.0005f * rnd.nextInt (120);}
		// Advance is 0.025*step*Arg5; a step of 0.08 with Arg5 = 10 moves the phase 0.02 radians
		// per frame.
		lPhase += 0.5f*0.05f*lPhaseStep*Settings.Arg5;		
		sPhase += 0.5f*0.05f*sPhaseStep*Settings.Arg5;
		jPhase += 0.5f*0.05f*jPhaseStep*Settings.Arg5;
		
		float rr,rg,rb;
		float xf0,yf0,af0;
		float b_x, b_y, b_xy, sr, sg, sb;
		int k = 0;
		// rr, rg and rb each lie in 0 to 1.5 before folding.
		if(spectr0 == 0)	//spectr spiral-like
		{
			for (int s=0; s<=smax; s++)
			{
				for (int j=0; j<=jmax; j++)
				{
					for (int i=0; i<=imax; i++)
					{
						rr = (float)(0.75f+0.75f*Math.sin(Math.sin(0.06f*i + sPhase) + 0.6283f*j + lPhase + s));
						rg = (float)(0.75f+0.75f*Math.sin(Math.sin(0.07f*i + jPhase + s) + 0.6283f*j - 1.57f + sPhase));
						rb = (float)(0.75f+0.75f*Math.sin(Math.sin(0.08f*i + lPhase + s) + 0.6283f*j - 3.14f + jPhase - s));
						
						// These reflections set floors: rr below 0.25 becomes 0.5-rr, so 0.1
						// becomes 0.4, and rg or rb below 0.5 becomes 1-x, so 0.2 becomes 0.8.
						if(rr<0.25f)rr = 0.5f-rr;
						if(rg<0.5f)rg = 1.0f-rg;
						if(rb<0.5f)rb = 1.0f-rb;
						
						float alpha = 1.0f;
						// Every pattern gives the j=0 row alpha 0 and all other rows alpha 1.
						if(j==0)alpha = 0.0f;
						
						// Four floats per point in the same s, j, i order as the vertices, so
						// colour k belongs to vertex k.
						color[k] = rr; k++; color[k] = rg; k++;	color[k] = rb; k++;	color[k] = alpha; k++;
					}
				}
			}
		}
		// One colour per strip, computed outside the row and column loops.
		if(spectr0 == 1)	//spectr stimorol-like
		{
			for (int s=0; s<=smax; s++)
			{
				rr = (float)(1.5f*Math.abs(Math.sin(0.2f*s+lPhase)));
				rg = (float)(1.5f*Math.abs(Math.sin(0.3f*s+lPhase)));
				rb = (float)(1.5f*Math.abs(Math.sin(0.5f*s+lPhase)));
				if(rb<0.5f) rb=1.0f-rb;
				for (int j=0; j<=jmax; j++)
				{
					for (int i=0; i<=imax; i++)
					{							
						float alpha = 1.0f;
						if(j==0)alpha = 0.0f;
						color[k] = rr; k++; color[k] = rg; k++;	color[k] = rb; k++;	color[k] = alpha; k++;
					}
				}
			}			
		}
		// The result depends only on s and j, so each row of a strip is a single flat colour.
		if(spectr0 == 2)	//grey mixwave
		{
			for (int s=0; s<=smax; s++)
			{
				for (int j=0; j<=jmax; j++)
				{
					xf0 = (float)Math.sin(0.06283f*j);
					yf0 = (float)Math.sin(0.06283f*j - 1.57f);
					af0 = (float)Math.sin(0.06283f*j - 3.14f);
					float sinx = (float)Math.sin(af0+yf0);
					float siny = (float)Math.sin(xf0+af0);
					float sinz = (float)Math.sin(yf0+xf0);
					for (int i=0; i<=imax; i++)
					{
						rr = (float)Math.abs(1.5f*Math.sin(1.5f*s + xf0 + lPhase + (sinx)));
						rg = (float)Math.abs(1.5f*Math.sin(1.75f*s + yf0 + sPhase + (siny)));
						rb = (float)Math.abs(1.5f*Math.sin(2.0f*s + af0 + jPhase + (sinz)));
						float alpha = 1.0f;
						if(j==0)alpha = 0.0f;
						color[k] = rr; k++; color[k] = rg; k++;	color[k] = rb; k++;	color[k] = alpha; k++;
					}
				}
			}			
		}			
		// b_y runs from 0.07143*(smax+1) at s=0 down to 0.07143 at s=smax. Sums can reach 2, and
		// the fold below reflects anything above 1.5, so 1.8 becomes 1.2.
		if(spectr0 == 3)	//spectr cell
		{
			for (int s=0; s<=smax; s++)
			{	
				for (int j=0; j<=jmax; j++)
				{
					for (int i=0; i<=imax; i++)
					{
						b_x = 0.06f*i;
						b_y = 0.07143f*(smax-s+1);
						b_xy =  (float)Math.abs(Math.sin(b_x)*Math.sin(b_y));
						rr = (float)(Math.abs(Math.sin(lPhase+b_x)) + b_xy);
						rg = (float)(Math.abs(Math.sin(sPhase+b_y)) + b_xy);
						rb = (float)(Math.abs(Math.sin(b_x+b_y+jPhase)) + b_xy);
						
						if(rr>1.5f) rr = 3.0f-rr;
						if(rg>1.5f) rg = 3.0f-rg;
						if(rb>1.5f) rb = 3.0f-rb;
												
						float alpha = 1.0f;
						if(j==0)alpha = 0.0f;
						color[k] = rr; k++; color[k] = rg; k++;	color[k] = rb; k++;	color[k] = alpha; k++;
					}
				}
			}			
		}
		if(spectr0 == 4)	//spectr cell2
		{
			for (int s=0; s<=smax; s++)
			{
				for (int j=0; j<=jmax; j++)
				{
					for (int i=0; i<=imax; i++)
					{
						b_x = 0.06283f*i;
						b_y = 0.0785f*(j+1)*(smax-s);
						
						rr = (float)Math.pow( Math.sin(lPhase + b_x + Math.sin(b_x - jPhase) + Math.sin(b_y )), 2.0);
						rg = (float)Math.pow( Math.sin(sPhase + b_y + Math.sin(b_x - lPhase) + Math.sin(b_y )), 2.0);
						rb = (float)Math.pow( Math.sin(b_x + b_y + jPhase + Math.sin(b_x - lPhase) + Math.sin(b_y )), 2.0);
						
						// sin^2 lies in 0 to 1, and adding half its square root lifts it to 0 to
						// 1.5; 0.25 becomes 0.5.
						rr += 0.5*Math.sqrt(rr); rg += 0.5*Math.sqrt(rg); rb += 0.5*Math.sqrt(rb);
						if(rr<0.5f)rr = 1.0f-rr; if(rg<0.5f)rg = 1.0f-rg;  
						float alpha = 1.0f;
						if(j==0)alpha = 0.0f;
						color[k] = rr; k++; color[k] = rg; k++;	color[k] = rb; k++;	color[k] = alpha; k++;
					}
				}
			}
		}
		// The 0.5 offset keeps each channel between 0.5 and 1.5 before the fold.
		if(spectr0 == 5)	//spectr color
		{
			for (int s=0; s<=smax; s++)
			{
				rr = 0.5f + (float)Math.abs(Math.sin(0.1f*s+lPhase+0.25f));
				rg = 0.5f + (float)Math.abs(Math.sin(0.12f*s+sPhase));
				rb = 0.5f + (float)Math.abs(Math.sin(0.14f*s+jPhase-0.25f));
				if(rr>1.5f) rr = 3.0f-rr;
				if(rg>1.5f) rg = 3.0f-rg;
				if(rb>1.5f) rb = 3.0f-rb;
				for (int j=0; j<=jmax; j++)
				{
					for (int i=0; i<=imax; i++)
					{
						float alpha = 1.0f;
						if(j==0)alpha = 0.0f;
						color[k] = rr; k++; color[k] = rg; k++;	color[k] = rb; k++;	color[k] = alpha; k++;
					}
				}
			}
		}
		// sr, sg and sb vary per strip, and b_x adds a shift along the columns from 0.5 to 1.5.
		if(spectr0 == 6)	//red-like spectr
		{
			for (int s=0; s<=smax; s++)
			{
				sr = 0.785f + (float)Math.abs(1.0f*Math.sin(0.2f*s+lPhase));
				sg = 0.785f + (float)Math.abs(1.0f*Math.sin(0.3f*s+sPhase));
				sb = 0.785f + (float)Math.abs(1.0f*Math.sin(0.5f*s+jPhase));
				for (int j=0; j<=jmax; j++)
				{
					for (int i=0; i<=imax; i++)
					{							
						b_x = 0.5f + 0.02f*i;
						rr = (float)Math.abs(1.5f*Math.sin(b_x+sr));
						rg = (float)Math.abs(1.5f*Math.sin(b_x+sg));
						rb = (float)Math.abs(1.5f*Math.sin(b_x+sb));
						if(rr<0.5f)rr = 1.0f-rr;
						// The green floor is 0.4, with reflection about 0.4, unlike the 0.5 floor
						// used for red.
						if(rg<0.4f)rg = 0.8f-rg;
						float alpha = 1.0f;
						if(j==0)alpha = 0.0f;
						color[k] = rr; k++; color[k] = rg; k++;	color[k] = rb; k++;	color[k] = alpha; k++;
					}
				}
			}
		}
		if(spectr0 == 7)	//spectr velossiped-like
		{
			for (int s=0; s<=smax; s++)
			{
				sr = (float)Math.abs(1.57f*Math.sin(0.4f*s+lPhase));
				sg = (float)Math.abs(1.57f*Math.sin(0.5f*s+sPhase));
				sb = (float)Math.abs(1.57f*Math.sin(0.6f*s+jPhase));
				for (int j=0; j<=jmax; j++)
				{
					for (int i=0; i<=imax; i++)
					{							
						b_x = 0.03f*i;						
						rr = (float)Math.abs(1.5f*Math.sin(b_x+sr));
						rg = (float)Math.abs(1.5f*Math.sin(b_x+sg));
						rb = (float)Math.abs(1.5f*Math.sin(b_x+sb));
						float alpha = 1.0f;
						if(j==0)alpha = 0.0f;
						color[k] = rr; k++; color[k] = rg; k++;	color[k] = rb; k++;	color[k] = alpha; k++;
					}
				}
			}
		}		
		// Only red gets the per-strip term sr, so green and blue change only along the columns.
		if(spectr0 == 8)	//spectr of mediums
		{
			for (int s=0; s<=smax; s++)
			{
				sr = (float)Math.sin( 1.5f*s + (sPhase+jPhase)*0.5f);
				for (int j=0; j<=jmax; j++)
				{
					for (int i=0; i<=imax; i++)	
					{
						rr = (float)(1.5f*Math.abs(Math.sin(0.04f*i + lPhase*0.2f) + sr));
						rg = (float)(1.5f*Math.abs(Math.sin(0.05f*i + sPhase*0.2f)));
						rb = (float)(1.5f*Math.abs(Math.sin(0.06f*i + jPhase*0.2f)));
						float alpha = 1.0f;
						if(j==0)alpha = 0.0f;
						color[k] = rr; k++; color[k] = rg; k++;	color[k] = rb; k++;	color[k] = alpha; k++;
					}
				}
			}
		}
		// Channels are first folded down below 1.5 and then, for red and green, folded up above
		// 0.5.
		if(spectr0 == 9)	//blue-green mixwave
		{
			for (int s=0; s<=smax; s++)
			{
				sr = (float)Math.abs( Math.sin( 0.4f*s + (sPhase+jPhase)*0.5f ) );
				sg = (float)Math.abs( Math.sin( 0.3f*s + (sPhase+lPhase)*0.5f ) );
				sb = (float)Math.abs( Math.sin( 0.2f*s + (lPhase+jPhase)*0.5f ) );
				for (int j=0; j<=jmax; j++)
				{
					for (int i=0; i<=imax; i++)	
					{
						rr = (float)Math.abs(Math.sin(0.03f*i + lPhase*0.2f)) + sr;
						rg = (float)Math.abs(Math.sin(0.04f*i + sPhase*0.2f)) + sg;
						rb = (float)Math.abs(Math.sin(0.05f*i + jPhase*0.2f)) + sb;
						
						if(rr>1.5f)rr = 3.0f - rr;
						if(rg>1.5f)rg = 3.0f - rg;
						if(rb>1.5f)rb = 3.0f - rb;
						
						if(rr<0.5f)rr = 1.0f - rr;
						if(rg<0.5f)rg = 1.0f - rg;
						float alpha = 1.0f;
						if(j==0)alpha = 0.0f;
						color[k] = rr; k++; color[k] = rg; k++;	color[k] = rb; k++;	color[k] = alpha; k++;
					}
				}
			}
		}
		if(spectr0 == 10)	//bright
		{
			for (int s=0; s<=smax; s++)
			{ 
				xf0 = (float)Math.sin( 0.5f*s + (sPhase+jPhase)*0.5f);
				for (int j=0; j<=jmax; j++)
				{
					for (int i=0; i<=imax; i++)
					{
						rr = (float)Math.abs(Math.sin(0.04f*i + lPhase*0.2f) + xf0);
						rg = (float)(1.5f*Math.abs(Math.sin(0.05f*i + sPhase*0.2f + xf0)));
						rb = (float)(1.5f*Math.abs(Math.sin(0.06f*i + jPhase*0.2f)));
						float alpha = 1.0f;
						if(j==0)alpha = 0.0f;
						color[k] = rr; k++; color[k] = rg; k++;	color[k] = rb; k++;	color[k] = alpha; k++;
					}
				}
			}
		}
		if(spectr0 == 11)	//threechannel mixwave
		{
			for (int s=0; s<=smax; s++)
			{
				for (int j=0; j<=jmax; j++)
				{
					for (int i=0; i<=imax; i++)
					{					
						rr = (float)Math.abs(1.5f*Math.sin(0.4f*s + lPhase + 0.02f*i));
						rg = (float)Math.abs(1.5f*Math.sin(0.2f*s + sPhase + 0.03f*i));
						rb = (float)Math.abs(1.5f*Math.sin(0.3f*s + jPhase + 0.04f*i));
						float alpha = 1.0f;
						if(j==0)alpha = 0.0f;
						color[k] = rr; k++; color[k] = rg; k++;	color[k] = rb; k++;	color[k] = alpha; k++;
					}
				}
			}			
		}
		// Constant 1.5 in every channel, which stays at full brightness for any lighting factor
		// from about 0.67 upward.
		if(spectr0 == 12)	//white
		{
			for (int s=0; s<=smax; s++)
			{					
				for (int j=0; j<=jmax; j++)
				{
					for (int i=0; i<=imax; i++)	
					{
						rr = 1.5f;
						rg = 1.5f;
						rb = 1.5f;						
						float alpha = 1.0f;
						if(j==0)alpha = 0.0f;
						color[k] = rr; k++; color[k] = rg; k++;	color[k] = rb; k++;	color[k] = alpha; k++;
					}
				}
			}
		}
		if(spectr0 == 13)	//cyan
		{
			for (int s=0; s<=smax; s++)
			{					
				for (int j=0; j<=jmax; j++)
				{
					for (int i=0; i<=imax; i++)	
					{
						rr = 0.5f;
						rg = 1.5f;
						rb = 1.5f;						
						float alpha = 1.0f;
						if(j==0)alpha = 0.0f;
						color[k] = rr; k++; color[k] = rg; k++;	color[k] = rb; k++;	color[k] = alpha; k++;
					}
				}
			}
		}
		// The three per-strip terms are chained, each sine taking the previous one as input.
		if(spectr0 == 14)	//grey 3-mixwave
		{
			for (int s=0; s<=smax; s++)
			{
				xf0 = (float)Math.sin(0.5f*s + lPhase*0.25f);
				yf0 = (float)Math.sin(0.8f*s + sPhase*0.25f + xf0);
				af0 = (float)Math.sin(1.2f*s + jPhase*0.25f + yf0);
				
				for (int j=0; j<=jmax; j++)
				{
					for (int i=0; i<=imax; i++)
					{
						float sinx = (float)Math.sin(0.785 + 0.0314f*i);
						rr = Math.abs(sinx + xf0);
						rg = Math.abs(sinx + yf0);
						rb = Math.abs(sinx + af0);					
						float alpha = 1.0f;
						if(j==0)alpha = 0.0f;
						color[k] = rr; k++; color[k] = rg; k++;	color[k] = rb; k++;	color[k] = alpha; k++;
					}
				}
			}			
		}
		if(spectr0 == 15)	//turbulence
		{					
			for (int s=0; s<=smax; s++)
			{
				// Uses s/smax, so the colour bands stretch or compress with the strip count.
				rr = (float)(1.5*Math.pow(Math.sin(2.0f*s/smax + 0.785f + lPhase),2.0));
				rg = (float)(1.5*Math.pow(Math.sin(2.0f*s/smax + lPhase),2.0));
				rb = (float)(1.5*Math.pow(Math.sin(2.0f*s/smax - 0.785f + lPhase),2.0));
				
				for (int j=0; j<=jmax; j++)
				{
					for (int i=0; i<=imax; i++)
					{					
						float alpha = 1.0f;
						if(j==0)alpha = 0.0f;
						color[k] = rr; k++; color[k] = rg; k++;	color[k] = rb; k++;	color[k] = alpha; k++;
					}
				}
			}			
		}
		// Copies the whole staging array from position 0; resetting the position lets the next
		// full put fit.
		colorBuffer.put(color);	colorBuffer.position(0);
	}	
	
	//**************************************************************************************************************
	//Filtering output artwave (x0,y0)
	//**************************************************************************************************************
	private float move_0, move_1;
	/**
	 * Computes every height bg_z0 as the sum of three parts: an analytic wave picked by Arg2, the
	 * row offset powy, and a touch ripple field. The ripple field is driven by move_0 and move_1,
	 * spread by two in-place stencil passes, and smoothed before it is added.
	 */
	private void Wave0()	
	{
		final int wave0 = Settings.Arg2;	//wave form
		float phase0 = 30.0f;
		float move_01  = 0.0f;
		float ratio = (1.0f*width0)/height0; float ratio_1 = 1.0f;
		// Both cases normalise the touch position by the longer screen side. In portrait i_down =
		// xdown/height0, and in landscape j_down = ydown/width0.
		float i_down = xdown*ratio/width0;
		float j_down = 1.0f*ydown/height0;
		if(width0 > height0) { ratio_1 = 1.0f*height0/width0; i_down = 1.0f*xdown/width0; j_down = ydown*ratio_1/height0; }
		// Ripple strength; Arg6 = 100 gives v = 0.1.
		float v = Settings.Arg6*0.001f;
		
		int js = 0;
		for (int s=0; s<=smax; s++)
		{			
			for (int j=0; j<=jmax; j++)
			{
				for (int i=0; i<=imax; i++)
				{	
					// Maps the grid column into the same units as i_down: bg_x0+1.25*ratio spans 0
					// to 2.5*ratio, and the factor 0.4*ratio_1 scales that to 0 to the short side
					// over the long side.
					float x_down = i_down - 0.4f*ratio_1*(bg_x0[i] + 1.25f*ratio);
					float y_down = j_down - 0.4f*ratio_1*(1.0f - bg_y[s][j][i]);
					float xy0 = (float)Math.hypot(x_down, y_down);
					
					// The drag pulse fires only while move_1 is exactly 1.0, which means on the
					// frame right after a capped move event, because the decay below turns it into
					// 0.95. At v = 0.1 it gives 1.0 at the touch point and about 0.0016 at a
					// distance of 0.4.
					if(move_1 == 1.0f)
					{
						move_01 = (float)(0.001f*v/Math.pow(0.1f + xy0, 4.0));						
					}  
					// The tap ring has its first peak at distance pi/(60*move_0): 0.052 when
					// move_0 = 1, and 0.105 once it has decayed to 0.5, so the ring widens. When
					// both conditions hold, this formula overwrites the drag pulse.
					if(move_0 > 0.01f)
					{
						move_01 = (float)(3.0f*move_0*v*Math.pow((1.0f - move_0*xy0)*Math.sin( phase0*xy0*move_0 ), 5.0));
					}										
					
					// Damped accumulators: 95% of the old value is kept and the pulse is added.
					// Both grids get the same input, and their sum seeds xy_move.
					vz0[js][i] = 0.95f*vz0[js][i] + move_01;				
					z_0[js][i] = vz0[js][i];					
					
					vz1[js][i] = 0.95f*vz1[js][i] + move_01;				
					z_1[js][i] = vz1[js][i];
					
					xy_move0[js][i] = z_0[js][i] + z_1[js][i];
					xy_move[js][i] = xy_move0[js][i];
				}
				js++;
				// Ends as (smax+1)*(jmax+1), the number of ripple rows used.
				js0 = js;
			}			
		}
		// From 1, move_0 falls below the 0.01 threshold after 90 frames (0.95^90 is about 0.0099),
		// which is roughly 3 s at the frame cap.
		move_0 = 0.95f*move_0;
		move_1 = 0.95f*move_1;
		// New value = half the sum of the four diagonal neighbours minus the current value. Rows
		// j-1 are already updated in this pass, so the sweep direction shapes the result; z_1 is
		// swept the other way below, and both passes add into xy_move0.
		for(int j = 1; j < js0; j++)
		{
			for(int i = 1; i < imax; i++)
			{				
				vz0[j][i] = 0.5f*(z_0[j-1][i-1] + z_0[j-1][i+1] + z_0[j+1][i-1] + z_0[j+1][i+1]) - vz0[j][i];
				z_0[j][i] = vz0[j][i];
				xy_move0[j][i] = z_0[j][i];
			}
		}
		for(int j = js0-1; j > 0; j--)
		{
			for(int i = imax-1; i > 0; i--)
			{
				vz1[j][i] = 0.5f*(z_1[j-1][i-1] + z_1[j-1][i+1] + z_1[j+1][i-1] + z_1[j+1][i+1]) - vz1[j][i];				
				z_1[j][i] = vz1[j][i];				
				xy_move0[j][i] = xy_move0[j][i] + z_1[j][i];
			}
		}
		
		for(int j = 1; j < js0; j++)
		{
			for(int i = 1; i < imax; i++)
			{				
				// Smoothing kernel with weights 0.5 and four times 0.125, which sum to 1. Border
				// rows and columns keep the unsmoothed values set in the first loop.
				xy_move[j][i] = 0.5f*xy_move0[j][i] + 0.125f*(xy_move0[j-1][i] + xy_move0[j][i-1] + xy_move0[j+1][i] + xy_move0[j][i+1]);
			}
		}
		
		js = 0;
		// here wave algorithm from artwave
		//***************************************************************************************************************
		if(wave0 == 0)	//usual wave
		{
			// Each branch restarts js at 0 and walks rows in the same order as the ripple loop, so
			// xy_move[js][i] lines up with bg_z0[s][j][i]. A wave0 outside 0 to 15 leaves last
			// frame's heights.
			for (int s=0; s<=smax; s++)
			{
				float s0 = (float)(3.0f*Math.sin(0.25f*s + lPhase));
				for (int j=0; j<=jmax; j++)
				{
					for (int i=0; i<=imax; i++)
					{
						// For example, at i=0 with all phases 0 and s=0, both sines are 0, so the
						// height is just powy[j] plus the ripple.
						bg_z0[s][j][i] = (float)(0.025f*Math.sin(4.0f*jPhase + 1.0f*i) + 0.05f*Math.sin(2.5f*sPhase + 0.35f*i + s0)) + powy[j] + xy_move[js][i];
					}
					js++;
				}			
			}
		}
		if(wave0 == 1)	//axisymmetric
		{
			for (int s=0; s<=smax; s++)
			{					
				for (int j=0; j<=jmax; j++)
				{
					for (int i=0; i<=imax; i++)
					{
						bg_z0[s][j][i] = (float)(0.02f*Math.sin(2.0f*jPhase + 0.1f*i)) + powy[j] + xy_move[js][i];						
					}
					js++;
				}			
			}
		}
		if(wave0 == 2)	//global wave on two directions
		{
			for (int s=0; s<=smax; s++)
			{
				float s0 = (float)(3.0f*Math.sin(0.25f*s + lPhase));
				for (int j=0; j<=jmax; j++)
				{
					for (int i=0; i<=imax; i++)
					{
						bg_z0[s][j][i] = (float)(0.025f*Math.sin(0.44f*i + sPhase) + 0.025f*Math.sin(0.22f*i + lPhase + 0.25f*s + s0)) + powy[j] + xy_move[js][i];
					}
					js++;
				}			
			}
		}
		if(wave0 == 3)	//hight global wave on two directions
		{
			for (int s=0; s<=smax; s++)
			{					
				for (int j=0; j<=jmax; j++)
				{
					for (int i=0; i<=imax; i++)
					{						
						bg_z0[s][j][i] = (float)(0.025f*Math.sin(10.0f*jPhase + 0.785f*i + 0.00166666f*s) + 0.05f*Math.sin(4.5f*jPhase + 0.2f*i + 0.4f*s)) + powy[j] + xy_move[js][i];						
					}
					js++;
				}			
			}
		}
		if(wave0 == 4)	//usual wave
		{
			for (int s=0; s<=smax; s++)
			{	
				float s0 = (float)(1.0f*Math.sin(0.25f*s + lPhase));
				float s1 = (float)(3.0f*Math.sin(0.5f*s + sPhase));
				for (int j=0; j<=jmax; j++)
				{
					for (int i=0; i<=imax; i++)
					{
						bg_z0[s][j][i] = (float)(0.025f*Math.sin(sPhase + 0.6f*i + s0) + 0.025f*Math.sin(2.5f*jPhase + 0.3f*i + s1)) + powy[j] + xy_move[js][i];
					}
					js++;
				}			
			}
		}
		if(wave0 == 5)	//global wave on another direction
		{
			for (int s=0; s<=smax; s++)
			{ 
				float s0 = (float)(3.0f*Math.sin(0.25f*s + lPhase));
				for (int j=0; j<=jmax; j++)
				{
					for (int i=0; i<=imax; i++)
					{
						bg_z0[s][j][i] = (float)(0.05f*Math.sin(0.36f*i + sPhase) + 0.02f*Math.sin(0.2f*i + 2.0f*jPhase + s0)) + powy[j] + xy_move[js][i];
					}
					js++;
				}			
			}
		}
		if(wave0 == 6)	//hight global wave on two directions
		{
			for (int s=0; s<=smax; s++)
			{
				for (int j=0; j<=jmax; j++)
				{
					for (int i=0; i<=imax; i++)
					{
						bg_z0[s][j][i] = (float)(0.05f*Math.sin(0.7f*i + sPhase) + 0.05f*Math.sin(0.25f*i + lPhase)) + powy[j] + xy_move[js][i];						
					}
					js++;
				}			
			}
		}
		if(wave0 == 7)	//highest wave far-over
		{
			for (int s=0; s<=smax; s++)
			{
				float s0 = (float)(2.0f*Math.sin(0.5f*s + lPhase));
				for (int j=0; j<=jmax; j++)
				{
					for (int i=0; i<=imax; i++)
					{
						bg_z0[s][j][i] = (float)(0.05f*Math.sin(2.0f*jPhase + 0.4f*j + 0.5f*i + s*2.0f) + 0.025f*Math.sin(sPhase + 0.26f*i + s0)) + powy[j] + xy_move[js][i];
					}
					js++;
				}			
			}
		}
		if(wave0 == 8)	//zigarette-like
		{
			for (int s=0; s<=smax; s++)
			{
				float s0 = (float)(5.0f*Math.sin(0.25f*s + lPhase));
				for (int j=0; j<=jmax; j++)
				{
					for (int i=0; i<=imax; i++)
					{
						bg_z0[s][j][i] = (float)(0.02f*Math.sin(2.0f*jPhase + lPhase + 0.314f*i) + 0.05f*Math.sin(sPhase + jPhase + i*0.1f + s0)) + powy[j] + xy_move[js][i];
					}
					js++;
				}			
			}			
		}
		if(wave0 == 9) //ocean wave down-right
		{
			for (int s=0; s<=smax; s++)
			{
				float s0 = (float)(3.0f*Math.sin(0.5f*s + lPhase));
				for (int j=0; j<=jmax; j++)
				{
					for (int i=0; i<=imax; i++)
					{
						bg_z0[s][j][i] = (float)(0.025f*Math.sin(2.0f*lPhase + (0.5f*j + jPhase + 0.5f*i + 0.78f*s)) + 0.025f*Math.sin(2.0f*sPhase + 0.25f*i + s0)) + powy[j] + xy_move[js][i];
					}
					js++;
				}			
			}	
		}
		if(wave0 == 10) //just lims-like
		{
			for (int s=0; s<=smax; s++)
			{					
				for (int j=0; j<=jmax; j++)
				{
					for (int i=0; i<=imax; i++)
					{
						bg_z0[s][j][i] = (float)(0.1f*Math.sin(jPhase + 0.628f*i) + 0.05f*Math.sin(2.0f*sPhase + 0.157f*i)) + powy[j] + xy_move[js][i];
					}
					js++;
				}			
			}	
		}
		if(wave0 == 11) //modwave-like
		{
			for (int s=0; s<=smax; s++)
			{
				float s0 = (float)(5.0f*Math.sin(0.2f*s + lPhase));
				for (int j=0; j<=jmax; j++)
				{
					for (int i=0; i<=imax; i++)
					{
						bg_z0[s][j][i] = (float)(0.025f*Math.sin(2.0f*jPhase + 0.5f*i + s*2.0f) + 0.025f*Math.sin(2.0f*sPhase + 0.26f*i + s0)) + powy[j] + xy_move[js][i];
					}
					js++;
				}			
			}	
		}
		if(wave0 == 12) //circle wave
		{					
			for (int s=0; s<=smax; s++)
			{
				float s1 = (float)(2.0f*Math.sin(0.5f*s + sPhase));
				for (int j=0; j<=jmax; j++)
				{
					for (int i=0; i<=imax; i++)
					{
						bg_z0[s][j][i]= (float)(0.05f*Math.sin(3.0f*lPhase + 0.5f*i + 0.2f*s) + 0.05f*Math.sin(2.5f*jPhase + 0.2f*i + s1)) + powy[j] + xy_move[js][i];
					}
					js++;
				}			
			}	
		}
		if(wave0 == 13) //modwood-like
		{
			for (int s=0; s<=smax; s++)
			{
				for (int j=0; j<=jmax; j++)
				{
					for (int i=0; i<=imax; i++)
					{
						bg_z0[s][j][i] = (float)(0.025f*Math.sin(5.0f*lPhase + 0.628f*i + 3.14f*s) + 0.025f*Math.sin(5.0f*sPhase + 0.157f*i)) + powy[j] + xy_move[js][i];
					}
					js++;
				}			
			}	
		}
		if(wave0 == 14) //two directions
		{
			for (int s=0; s<=smax; s++)
			{
				float s0 = (float)(5.0f*Math.sin(0.2f*s + lPhase));
				for (int j=0; j<=jmax; j++)
				{
					for (int i=0; i<=imax; i++)
					{
						bg_z0[s][j][i] = (float)(0.025f*Math.sin(0.26f*i + sPhase) + 0.025f*Math.sin(0.2f*i + lPhase + s0)) + powy[j] + xy_move[js][i];
					}
					js++;
				}			
			}	
		}
		if(wave0 == 15) //simple two directions
		{
			for (int s=0; s<=smax; s++)
			{
				float s0 = (float)(5.0f*Math.sin(0.2f*s + lPhase));
				for (int j=0; j<=jmax; j++)
				{
					for (int i=0; i<=imax; i++)
					{
						bg_z0[s][j][i] = (float)(0.1f*Math.sin(0.392f*i + lPhase) + 0.025f*Math.sin(0.2f*i + s0 + lPhase)) + powy[j] + xy_move[js][i];
					}
					js++;
				}			
			}	
		}	
	}	
	
	//buffer setting
	//**************************************************************************************************************
	//calculate and buffing coordinates (x,y,z) on the bent surface
	//**************************************************************************************************************
	private void GetVertex()	//vertex (x0, y0) buffer
	{		
		// Turns each local point into screen space by rotating (height bg_z0, row offset bg_y0)
		// through the strip angle and adding the strip's y shift, three floats per point in s, j,
		// i order.
		int k = 0;		//for float[]vertex;	for 3 dimension (x,y,z)
		for (int s=0; s<=smax; s++)
		{
			// At s=0 the angle 1.57 gives sin0 about 1 and cos0 about 0, so height goes almost
			// entirely into y. At s=smax (0.79) it splits about evenly, 0.71 into y and 0.70 into
			// z.
			float sin0 = (float)Math.sin(1.57f-s*0.78f/smax);
			float cos0 = (float)Math.cos(1.57f-s*0.78f/smax);
			for(int j=0;j<=jmax;j++)
			{
				for(int i=0;i<=imax;i++)	
				{
					vertex[k] = bg_x0[i]; k++;		//x	coordinate
					// The y_cos and y_sin terms already hold the rotated bg_y0 and the strip
					// shift; the 0.1 lifts the whole surface.
					vertex[k] = 0.1f + (bg_z0[s][j][i]*sin0 + y_cos[s][j]); k++;	//y coordinate
					vertex[k] = (bg_z0[s][j][i]*cos0 - y_sin[s][j]); k++;				//z coordinate
				}
			}
		}	
		vertexBuffer.put(vertex);
		vertexBuffer.position(0);
	}
	
	/**
	 * Builds an unnormalised normal per point from finite differences of bg_z0 in the local x and
	 * row directions, then packs them in vertex order. Length does not matter because both shaders
	 * normalise.
	 */
	private void GetNormal()
	{
		// Scales only the z component; a larger kz makes nz dominate and flattens the shading.
		float kz = 1.5f;	//intensity of relief
		// Column spacing is constant at 2.5*ratio/50, so 0.03 for ratio 0.6.
		float dy0, dx0 = bg_x0[1]-bg_x0[0];
		
		int k = 0;
		for (int s=0; s<=smax; s++)
		{
			for (int j=0; j<jmax; j++)
			{
				for (int i=0; i<imax; i++)
				{
					dy0 = bg_y0[j+1]-bg_y0[j];
					// Forward differences toward the next column and the next row, weighted by the
					// other grid spacing.
					bg_nx[s][j][i] =  (bg_z0[s][j][i+1]-bg_z0[s][j][i])*dy0;	
					bg_ny[s][j][i] =  (bg_z0[s][j+1][i]-bg_z0[s][j][i])*dx0;	
					// dy0 is negative because bg_y0 decreases with j, so nz is positive. With
					// hwave 0.05, j=0 and dx0 0.03 it is about 0.0392*1.5*0.03 = 0.00176.
					bg_nz[s][j][i] =  -dy0*kz*dx0;
				}
			}			
		}
		for (int s=0; s<=smax; s++)	//last column
		{
			for (int j=0; j<jmax; j++)
			{					
				dy0 = bg_y0[j+1]-bg_y0[j];
				// The last column has no i+1, so a backward difference with the same sign
				// convention is used.
				bg_nx[s][j][imax] = -dy0*(bg_z0[s][j][imax-1]-bg_z0[s][j][imax]);	
				bg_ny[s][j][imax] =  (bg_z0[s][j+1][imax]-bg_z0[s][j][imax])*dx0;	
				bg_nz[s][j][imax] =  kz*dx0*-dy0;
			}
		}
		for (int s=0; s<=smax; s++)	//last row
		{
			for (int i=0; i<imax; i++)
			{
				dy0 = bg_y0[jmax]-bg_y0[jmax-1];
				bg_nx[s][jmax][i] =  dy0*(bg_z0[s][jmax][i+1]-bg_z0[s][jmax][i]);			
				// The last row uses a backward difference in j, taken at column i+1.
				bg_ny[s][jmax][i] =  dx0*(bg_z0[s][jmax][i+1]-bg_z0[s][jmax-1][i+1]);
				bg_nz[s][jmax][i] = -kz*dx0*dy0;	
			}
		}
		
		for (int s=0; s<=smax; s++)	//last corner
		{
			dy0 = bg_y0[jmax]-bg_y0[jmax-1];
			// The corner uses backward differences in both directions.
			bg_nx[s][jmax][imax] = -dy0*(bg_z0[s][jmax][imax-1]-bg_z0[s][jmax][imax]);		
			bg_ny[s][jmax][imax] = (bg_z0[s][jmax][imax]-bg_z0[s][jmax-1][imax])*dx0;
			bg_nz[s][jmax][imax] = -kz*dy0*dx0;
		}			
		for (int s=0; s<=smax; s++)
		{
			for (int j=0; j<=jmax; j++)
			{
				for (int i=0; i<=imax; i++)
				{						
					// Packed in the same s, j, i order as GetVertex, so normal k belongs to vertex
					// k.
					normal[k] = bg_nx[s][j][i]; k++;
					normal[k] = bg_ny[s][j][i]; k++;
					normal[k] = bg_nz[s][j][i]; k++;
				}
			}
		}
		normalBuffer.put(normal);
		normalBuffer.position(0);
	}
}
