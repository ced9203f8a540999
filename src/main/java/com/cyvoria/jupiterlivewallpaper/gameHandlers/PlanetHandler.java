/*
 * Builds the planet, atmosphere, star and cloud models and views at fixed radii around one shared
 * origin, and drives them each frame. Update turns rotation-sensor changes into clamped camera x/y
 * offsets and plays an optional latitude/longitude animation. It then updates the models and spins
 * the planet on its own once no drag has happened for 5 s. Drawing goes stars, planet, clouds,
 * then atmosphere with front-face culling. Horizontal drags add Y torque. The planet and sensor
 * are static, and the static registerSensor and unregisterSensor both zero the camera offsets.
 */
package com.cyvoria.jupiterlivewallpaper.gameHandlers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Log;

import com.cyvoria.jupiterlivewallpaper.RendererSkeleton;
import com.cyvoria.jupiterlivewallpaper.planet.model.Atmosphere;
import com.cyvoria.jupiterlivewallpaper.planet.model.Clouds;
import com.cyvoria.jupiterlivewallpaper.planet.model.Mars;
import com.cyvoria.jupiterlivewallpaper.planet.model.Stars;
import com.cyvoria.jupiterlivewallpaper.planet.model.Sun;
import com.cyvoria.jupiterlivewallpaper.planet.view.AtmosphereView;
import com.cyvoria.jupiterlivewallpaper.planet.view.CloudsView;
import com.cyvoria.jupiterlivewallpaper.planet.view.MarsView;
import com.cyvoria.jupiterlivewallpaper.planet.view.StarsView;
import com.cyvoria.jupiterlivewallpaper.sensors.RotationSensor;
import com.cyvoria.womcdeather.cyvoriaCamera.Camera;
import com.cyvoria.womcdeather.cyvoriaUtil.LoggerConfig;
import com.cyvoria.womcdeather.cyvoriaUtil.cyvoriaInput.Input;
import com.cyvoria.womcdmath.Geometry;
import com.cyvoria.womcdmath.Vector2;
import com.cyvoria.womcdmath.Vector3;
import com.cyvoria.womcdmath.cyvoriaMath;

public class PlanetHandler {

  /**
   * Static, so each constructor replaces the planet seen by getMars and by every instance.
   */
  private static Mars mars;
  private Context context;
  private final GameHandler gameHandler;
  /**
   * The shells nest as terrain 100 < clouds 101 < atmosphere 102.5, while stars sit at 600, beyond
   * the 280 or 380 camera distances.
   */
  private float terrainRadius = 100.0f;
  private float atmosphereRadius = 102.5f;
  private float cloudsRadius = 101.0f;
  private float starsRadius = 600.0f;
  private Vector3 planetPosition = new Vector3();
  private MarsView earthView;
  private Atmosphere atmosphere;
  private AtmosphereView atmosphereView;
  private Stars stars;
  private StarsView starsView;
  private Clouds clouds;
  private CloudsView cloudsView;
  private Sun sun;
  /**
   * -1 means no planet texture, and draw then uses the untextured overload. Any other value,
   * including 0, selects the textured one.
   */
  private int planetTextureId = -1;
  private int cloudsTextureId = -1;
  private int starsTextureId = -1;
  /**
   * The flags only gate calls. The first constructor builds clouds even though RENDER_CLOUDS is
   * false, while the second leaves disabled parts null, so there a flag must not be switched on
   * later.
   */
  private boolean RENDER_PLANET = true;
  private boolean RENDER_STARS = true;
  private boolean RENDER_CLOUDS = false;
  private boolean RENDER_ATMOSPHERE = true;
  private boolean ISANIMATING = false;
  private long animationDuration;
  private long animationStartTime;
  private Vector2 animationDestination;
  private Vector2 animationStartingPoint;
  public static float scrollingForce = 40.0f;
  private static Bitmap reuseBitmap;
  public static float jupiterRotationSpeed = 1.0f;
  public static RotationSensor rotationSensor;
  /**
   * Three entries; the sensor callback copies every value it gets, so a reading longer than 3
   * would overflow these arrays.
   */
  private float[] rotationSensorArray = new float[3];
  private float[] lastRotationSensorArray = new float[3];
  private float[] identity = new float[16];
  /**
   * The last drag point. 0,0 means no previous point, so a drag sample exactly on either axis is
   * treated as a new start.
   */
  private float lX = 0.0f;
  private float lY = 0.0f;
  private long lastTimeTouchDrag = System.currentTimeMillis();
  private long startRotatingAfter = 5 * 1000;
  /**
   * Index 0 is the camera x offset, 1 is the y offset, and 2 is the camera distance.
   */
  private static float[] actualCameraRotation = new float[3];

  public PlanetHandler(Context context, GameHandler gameHandler) {

    this.context = context;
    this.gameHandler = gameHandler;

    PlanetHandler.mars = new Mars(context, this.terrainRadius, this.planetPosition);
    this.earthView = new MarsView(context, this.terrainRadius);
    this.atmosphere = new Atmosphere(context, this.atmosphereRadius, this.planetPosition);
    this.atmosphere.setWavelength(new Vector3(0.85f, 0.55f, 0.45f));
    this.atmosphere.setESun(24.0f);
    this.atmosphere.setKm(0.003f);
    this.atmosphere.setKr(0.0025f);
    this.atmosphereView = new AtmosphereView(context, this.atmosphereRadius);
    this.stars = new Stars(context, this.starsRadius, this.planetPosition);
    this.starsView = new StarsView(context, this.starsRadius);
    this.clouds = new Clouds(context, this.cloudsRadius, this.planetPosition);
    this.cloudsView = new CloudsView(context, this.cloudsRadius);
    this.sun = new Sun();

    // create the rotation sensor; its callback stores the latest readings
    PlanetHandler.rotationSensor = new RotationSensor(
            context, new RotationSensor.Callback() {
      @Override
      public void onSensorChanged(float[] values) {

        for (int i = 0; i < values.length; i++) {
          PlanetHandler.this.rotationSensorArray[i] = values[i];
        }
      }
    }, 30);
  }

  /**
   * Unlike the first constructor, this one creates no rotation sensor and sets no atmosphere
   * parameters.
   */
  public PlanetHandler(Context context, GameHandler gameHandler,
                       boolean RENDER_STARS, boolean RENDER_CLOUDS, boolean RENDER_ATMOSPHERE) {

    this.context = context;
    this.gameHandler = gameHandler;

    this.RENDER_ATMOSPHERE = RENDER_ATMOSPHERE;
    this.RENDER_CLOUDS = RENDER_CLOUDS;
    this.RENDER_STARS = RENDER_STARS;

    PlanetHandler.mars = new Mars(context, this.terrainRadius, this.planetPosition);
    this.earthView = new MarsView(context, this.terrainRadius);
    this.sun = new Sun();

    if (this.RENDER_ATMOSPHERE == true) {
      this.atmosphere = new Atmosphere(context, this.atmosphereRadius, this.planetPosition);
      this.atmosphereView = new AtmosphereView(context, this.atmosphereRadius);
    }

    if (this.RENDER_STARS == true) {
      this.stars = new Stars(context, this.starsRadius, this.planetPosition);
      this.starsView = new StarsView(context, this.starsRadius);
    }

    if (this.RENDER_CLOUDS == true) {
      this.clouds = new Clouds(context, this.cloudsRadius, this.planetPosition);
      this.cloudsView = new CloudsView(context, this.cloudsRadius);
    }
  }

  /**
   * Also zeroes the camera offsets, so the view restarts centred whenever the sensor is registered
   * or unregistered.
   */
  public static void registerSensor() {
    if (PlanetHandler.rotationSensor != null) {
      PlanetHandler.rotationSensor.register();
    }

    if (PlanetHandler.actualCameraRotation != null) {

      for (int i = 0; i < PlanetHandler.actualCameraRotation.length; i++) {
        PlanetHandler.actualCameraRotation[i] = 0.0f;
      }
    }
  }

  public static void unregisterSensor() {
    if (PlanetHandler.rotationSensor != null) {
      PlanetHandler.rotationSensor.unregister();
    }

    if (PlanetHandler.actualCameraRotation != null) {

      for (int i = 0; i < PlanetHandler.actualCameraRotation.length; i++) {
        PlanetHandler.actualCameraRotation[i] = 0.0f;
      }
    }
  }

  public void initialize() {

    PlanetHandler.mars.initialize();

    if (this.RENDER_ATMOSPHERE == true) {
      this.atmosphere.initialize();
    }

    if (this.RENDER_STARS == true) {
      this.stars.initialize();
    }

    if (this.RENDER_CLOUDS == true) {
      this.clouds.initialize();
    }
  }

  public void update(float dt) {

    // Frames with a delta of 0.5 s or more are skipped entirely, including the sensor baseline
    // below, so the next short frame compares against the older reading.
    if (dt < 0.5f) {

      //rotation from sensors
      float differenceX = this.rotationSensorArray[2] - this.lastRotationSensorArray[2];
      float differenceY = this.rotationSensorArray[1] - this.lastRotationSensorArray[1];
      // Sensor index 2 drives x and index 1 drives y. A difference of 0.02 moves the camera 0.7
      // units, while jumps of 0.75 or more are dropped. The baseline is still refreshed below, so
      // the next delta starts from the new reading.
      if (Math.abs(differenceX) < 0.75f && Math.abs(differenceY) < 0.75f) {

        PlanetHandler.actualCameraRotation[0] += 35.0f * differenceX;
        PlanetHandler.actualCameraRotation[1] += 35.0f * differenceY;
        PlanetHandler.actualCameraRotation[2] = RendererSkeleton.cameraDistance;

        //clamping
        if (PlanetHandler.actualCameraRotation[0] > 100.0f) {
          PlanetHandler.actualCameraRotation[0] = 100.0f;
        }
        if (PlanetHandler.actualCameraRotation[0] < -100.0f) {
          PlanetHandler.actualCameraRotation[0] = -100.0f;
        }
        if (PlanetHandler.actualCameraRotation[1] > 100.0f) {
          PlanetHandler.actualCameraRotation[1] = 100.0f;
        }
        if (PlanetHandler.actualCameraRotation[1] < -100.0f) {
          PlanetHandler.actualCameraRotation[1] = -100.0f;
        }

        RendererSkeleton.camera.setCameraPosition(new Vector3(
          PlanetHandler.actualCameraRotation[0],
          PlanetHandler.actualCameraRotation[1],
          PlanetHandler.actualCameraRotation[2]));
      }

      this.lastRotationSensorArray[0] = this.rotationSensorArray[0];
      this.lastRotationSensorArray[1] = this.rotationSensorArray[1];
      this.lastRotationSensorArray[2] = this.rotationSensorArray[2];

      //if planet is in animation state
      if (this.ISANIMATING) {
        // A zero duration ends the animation on its first check. The final step is the last
        // fraction below 1, with no extra call landing exactly on the destination.
        if (System.currentTimeMillis() - this.animationStartTime >= this.animationDuration) {
          this.ISANIMATING = false;
        } else {
          Vector2 tempVector2 = new Vector2();
          // A linear fraction of elapsed time; 500 ms into 2000 gives 0.25 of the way from the
          // start to the destination.
          float fract =
              (float) (System.currentTimeMillis() - this.animationStartTime) / this.animationDuration;
          tempVector2.setX(cyvoriaMath.LinearInterpolation(this.animationStartingPoint.getX(),
            this.animationDestination.getX(), fract));
          tempVector2.setY(cyvoriaMath.LinearInterpolation(this.animationStartingPoint.getY(),
            this.animationDestination.getY(), fract));
          PlanetHandler.mars.rotateAt(tempVector2.getX(), tempVector2.getY());
        }
      }

      PlanetHandler.mars.update(dt);

      if (this.RENDER_ATMOSPHERE == true) {
        this.atmosphere.update(dt);
      }
      if (this.RENDER_STARS == true) {
        this.stars.update(dt);
      }

      if (this.RENDER_CLOUDS == true) {
        this.clouds.update(dt);
      }

      // lastTimeTouchDrag starts at construction, so auto-spin begins 5 s after creation or after
      // the last drag. A delta of 0.04 s at speed 1 adds 0.04 to rotationY.
      if (System.currentTimeMillis() - this.lastTimeTouchDrag > this.startRotatingAfter) {
        PlanetHandler.mars.setRotationY(
          PlanetHandler.mars.getRotationY() +
            dt *
              PlanetHandler.jupiterRotationSpeed);
      }

      this.sun.update(dt, Geometry.deg2Rad(0.0f));
    }
  }

  public void onSurfaceCreated() {

    this.earthView.onSurfaceCreated();

    if (this.RENDER_ATMOSPHERE == true) {
      this.atmosphereView.onSurfaceCreated();
    }

    if (this.RENDER_STARS == true) {
      this.starsView.onSurfaceCreated();
    }

    if (this.RENDER_CLOUDS == true) {
      this.cloudsView.onSurfaceCreated();
    }
  }

  public void onSurfaceChanged(int width, int height) {

    this.earthView.onSurfaceChanged(width, height);

    if (this.RENDER_ATMOSPHERE == true) {
      this.atmosphereView.onSurfaceChanged(width, height);
    }

    if (this.RENDER_STARS == true) {
      this.starsView.onSurfaceChanged(width, height);
    }

    if (this.RENDER_CLOUDS == true) {
      this.cloudsView.onSurfaceChanged(width, height);
    }
  }

  public void draw(Camera camera) {

    if (this.RENDER_STARS == true) {
      // Every layer is drawn with the planet's model matrix, so all shells turn with the planet.
      this.starsView.draw(camera, PlanetHandler.mars.getModelMatrix());
    }

    if (this.RENDER_PLANET == true) {
      if (this.planetTextureId == -1) {
        this.earthView.draw(camera, PlanetHandler.mars.getModelMatrix(), this.sun, this.atmosphere);
      } else {
        this.earthView.draw(camera, PlanetHandler.mars.getModelMatrix(), this.planetTextureId,
          this.sun, this.atmosphere);
      }
    }

    if (this.RENDER_CLOUDS == true) {
      this.cloudsView.draw(camera, PlanetHandler.mars.getModelMatrix(), this.sun);
    }

    if (this.RENDER_ATMOSPHERE == true) {
      // Front-face culling is used while drawing the atmosphere shell, so its far-side faces are
      // drawn. Back-face culling is then restored for later draws.
      GLES20.glCullFace(GLES20.GL_FRONT);
      this.atmosphereView.draw(camera, PlanetHandler.mars.getModelMatrix(), this.atmosphere.getAtmosphereColor(), this.sun, this.atmosphere);
      GLES20.glCullFace(GLES20.GL_BACK);
    }
    Matrix.setIdentityM(this.identity, 0);
  }

  public void handleTouchPress(float normalizedX, float normalizedY) {

  }

  public void handleTouchDrag(float normalizedX, float normalizedY) {

    this.lastTimeTouchDrag = System.currentTimeMillis();

    float scrollingFactor = PlanetHandler.scrollingForce;
    Input.getNormalizedXY(new Vector2());

    float deltaX = 0.0f;
    // Only horizontal motion produces torque: the change from the last x is scaled by
    // scrollingForce. Moving from 0.2 to 0.3 adds 0.1 * 40 = 4 on Y, and zero motion adds nothing.
    if (this.lX != 0.0f && this.lY != 0.0f) {

      deltaX = normalizedX - this.lX;

      if (deltaX > 0.0f) {
        PlanetHandler.mars.addTorque(new Vector3(0.0f, Math.abs(deltaX) * scrollingFactor, 0.0f));
      }

      if (deltaX < 0.0f) {
        PlanetHandler.mars.addTorque(new Vector3(0.0f, -1.0f * scrollingFactor * Math.abs(deltaX)
          , 0.0f));
      }

      this.lX = normalizedX;
      this.lY = normalizedY;
    } else {
      this.lX = normalizedX;
      this.lY = normalizedY;
    }
  }

  public void onActionUp() {

    // Clears the last point so the next drag starts fresh instead of jumping from where the
    // previous gesture ended.
    this.lX = 0.0f;
    this.lY = 0.0f;
  }

  /**
   * The animation starts from the planet's current latitude and longitude and is advanced by
   * update.
   */
  public void animateToCoords(float latitude, float longitude, long animationDuration) {

    this.animationDuration = animationDuration;
    this.animationStartTime = System.currentTimeMillis();
    this.animationDestination = new Vector2(latitude, longitude);
    this.animationStartingPoint =
        new Vector2(PlanetHandler.mars.getLatitude(), PlanetHandler.mars.getLongitude());
    this.ISANIMATING = true;
  }

  /**
   * Returns a GL texture name, or 0 when generation or decoding fails; the failed texture is
   * deleted first. Must run on a thread with a current GL context.
   */
  public static int loadTexture(Context context, int imageResourceId) {

    // Create a new texture object
    int[] textureObjectIds = new int[1];
    GLES20.glGenTextures(1, textureObjectIds, 0);

    if (textureObjectIds[0] == 0) {

      if (LoggerConfig.ON) {
        Log.w("TextureHelper", "Could not generate a new OpenGL texture object.");
      }
      return 0;
    }

    // Set some options
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inScaled = false;
    options.inMutable = true;
    // The first decoded bitmap is kept in a static and passed as inBitmap, so later decodes write
    // into its memory. inBitmap requires the mutable option set above.
    options.inBitmap = PlanetHandler.reuseBitmap;

    Bitmap bitmap;

    if (PlanetHandler.reuseBitmap == null) {
      PlanetHandler.reuseBitmap =
          BitmapFactory.decodeResource(context.getResources(), imageResourceId, options);
      bitmap = PlanetHandler.reuseBitmap;
    } else {
      bitmap = BitmapFactory.decodeResource(context.getResources(), imageResourceId, options);
    }

    // Check if texture loaded successfully
    if (bitmap == null) {

      if (LoggerConfig.ON) {
        Log.w("TextureHelper", "Resource ID " + imageResourceId + " could not be decoded.");
      }

      GLES20.glDeleteTextures(1, textureObjectIds, 0);
      return 0;
    }

    // bind it
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureObjectIds[0]);

    // Set filtering
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
        GLES20.GL_LINEAR_MIPMAP_LINEAR);
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

    // Load the bitmap int the bound texture
    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

    // generate mipmap
    GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);

    // unbind the texture
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

    return textureObjectIds[0];
  }

  public static Mars getMars() {
    return PlanetHandler.mars;
  }

  public void rotateAt(float latitude, float longitude) {
    PlanetHandler.mars.rotateAt(latitude, longitude);
  }

  public boolean isAnimating() {
    return this.ISANIMATING;
  }

  public float getLatitude() {
    return PlanetHandler.mars.getLatitude();
  }

  public float getLongitude() {
    return PlanetHandler.mars.getLongitude();
  }

  public void setPlanetTextureId(int planetTextureId) {
    this.planetTextureId = planetTextureId;
  }

  public void setCloudsTextureId(int cloudsTextureId) {
    this.cloudsTextureId = cloudsTextureId;
  }

  public void setStarsTextureId(int starsTextureId) {
    this.starsTextureId = starsTextureId;
  }
}
