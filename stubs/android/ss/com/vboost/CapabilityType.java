package android.ss.com.vboost;

/**
 * Stand-in for the headset capability service's capability types: only vibration is offered.
 */
public enum CapabilityType {
    VIBRATE
}
