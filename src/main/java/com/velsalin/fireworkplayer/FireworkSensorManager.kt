/*
 * Turns gravity readings, or accelerometer readings when no gravity sensor exists, into a shared
 * RxJava Flowable of tilt events. It emits only events where the device is tilted past a threshold
 * on the x or y axis. getFlowable stores the context; the first subscriber then runs the create
 * block, which saves the emitter and registers this object as the sensor listener. onSensorChanged
 * pushes each reading into that emitter. refCount shares one registration among all subscribers;
 * after the last one cancels, the sensors are unregistered and the singleton is reset.
 */
package com.velsalin.fireworkplayer

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

import kotlin.math.abs

class FireworkSensorManager private constructor() : SensorEventListener {

    companion object {
        var mInstance: FireworkSensorManager? = null
        /**
         * Threshold in m/s² compared against |x| and |y|; registerSensors sets 0.25 for the
         * gravity sensor and 1 for the accelerometer.
         */
        private var IGNORE_GRAVITY_CAP = 0.25f

        /**
         * Last reading, held in the companion and so shared by every instance.
         */
        private val sensorValues = FloatArray(3)

        @Synchronized
        fun getInstance(): FireworkSensorManager {
            // Lazy singleton; unregisterSensors also clears mInstance, so this can create a new
            // one later.
            if (mInstance == null) {
                mInstance = FireworkSensorManager()
            }
            return mInstance!!
        }

        // True when the device is tilted beyond the cap on the x or y axis
        private fun apply(event: SensorEvent): Boolean {
            when (event.sensor.type) {
                Sensor.TYPE_GRAVITY -> {
                    sensorValues[0] = event.values[0]
                    sensorValues[1] = event.values[1]
                    sensorValues[2] = event.values[2]
                }
                Sensor.TYPE_ACCELEROMETER -> {
                    sensorValues[0] = event.values[0]
                    sensorValues[1] = event.values[1]
                    sensorValues[2] = event.values[2]
                }
                else -> return false
            }

            // Example with cap 0.25: x = 0.3, y = 0.1 gives xExceed true, so the event passes; x =
            // 0.2, y = -0.1 gives false for both.
            val xExceed = !(abs(sensorValues[0]) < IGNORE_GRAVITY_CAP)
            val yExceed = !(abs(sensorValues[1]) < IGNORE_GRAVITY_CAP)

            return xExceed || yExceed
        }
    }

    private var mApplicationContext: Context? = null
    private var sensorManager: SensorManager? = null
    private var mSensorEventEmitter: FlowableEmitter<SensorEvent>? = null

    /**
     * LATEST backpressure keeps only the newest undelivered event when downstream lags.
     */
    private val flowable: Flowable<SensorEvent> =
        Flowable.create(FlowableOnSubscribe<SensorEvent> { sensorEventEmitter ->
            this.mSensorEventEmitter = sensorEventEmitter
            // Runs when the last subscriber cancels under refCount.
            sensorEventEmitter.setCancellable {
                unregisterSensors()
            }

            // Reads the context at subscription time, so getFlowable must be called before
            // subscribing; with a null context no sensor is registered.
            registerSensors(mApplicationContext)
        }, BackpressureStrategy.LATEST)
            .share()
            .publish()
            .refCount()
            .filter {
                apply(it)
            }

    @Synchronized
    private fun registerSensors(context: Context?) {
        // A non-null sensorManager marks the sensors as registered, so repeated calls don't
        // register twice.
        if (sensorManager == null && context != null) {
            sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            var sensor: Sensor? = sensorManager?.getDefaultSensor(Sensor.TYPE_GRAVITY)
            if (sensor != null) {
                // Uses the fastest sampling period; the fourth argument is the maximum report
                // latency allowed for batching.
                sensorManager?.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST, SensorManager.SENSOR_DELAY_UI)

                IGNORE_GRAVITY_CAP = 0.25f
            } else {
                sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
                if (sensor != null) {
                    sensorManager?.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST, SensorManager.SENSOR_DELAY_UI)
                }

                // If neither sensor exists nothing is registered, but the cap still becomes 1.
                IGNORE_GRAVITY_CAP = 1f
            }
        }
    }

    private fun unregisterSensors() {
        mApplicationContext = null
        // Resetting mInstance means the next getInstance creates a new object with a new flowable.
        mInstance = null
        sensorManager?.let {
            it.unregisterListener(this)
            sensorManager = null
        }
    }

    @Synchronized
    fun getFlowable(context: Context): Flowable<SensorEvent> {
        // Only the first context is kept, until unregisterSensors clears it.
        if (mApplicationContext == null)
            mApplicationContext = context

        return flowable
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }

    override fun onSensorChanged(event: SensorEvent) {
        // The emitter is stored before registerSensors runs, so it is set by the time readings
        // arrive.
        if (!mSensorEventEmitter!!.isCancelled) {
            mSensorEventEmitter!!.onNext(event)
        }
    }
}
