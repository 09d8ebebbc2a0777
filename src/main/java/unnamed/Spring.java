package unnamed;

import com.facebook.rebound.SpringConfig;

import java.util.concurrent.CopyOnWriteArraySet;

public class Spring {

    /**
     * Each spring takes the next number, giving "spring:0", "spring:1" and so on.
     */
    public static int nextId = 0;

    public final String springId;
    public final SpringState currentState = new SpringState();
    public final SpringState previousState = new SpringState();
    public final SpringState finalState = new SpringState();
    public final SpringSystem system;
    public SpringConfig springConfig;
    public double startValue;
    public double endValue;
    public boolean wasStopped;
    public boolean overshootEnabled = true;
    /**
     * Listeners may be added during notification without disturbing the loop. Adding the same
     * listener twice has no effect.
     */
    public CopyOnWriteArraySet<SpringListener> listeners = new CopyOnWriteArraySet<>();
    public double velocityThreshold = 0.0;

    public Spring(SpringSystem system) {
        this.system = system;
        this.springId = "spring:" + nextId++;
        setSpringConfig(SpringConfig.defaultConfig);
    }

    public Spring addListener(SpringListener newListener) {
        listeners.add(newListener);
        return this;
    }

    /**
     * Check if the spring is at rest or not.
     *
     * @return boolean indicating spring rest state.
     */
    public boolean isAtRest() {
        // At rest when the speed is at most 0.005 and the spring is within 0.005 of the end, or
        // has no tension. For example, position 0.998, end 1.0 and velocity 0.004 count as at
        // rest.
        return Math.abs(currentState.velocity) <= 0.005 &&
                (Math.abs(endValue - currentState.position) <= 0.005 ||
                        springConfig.tension == 0);
    }

    /**
     * Check if the spring is overshooting or not.
     *
     * @return boolean indicating spring overshoot state.
     */
    public boolean isOvershooting() {
        // Overshooting only with positive tension and a position past the end in the direction of
        // travel. For example, start 0 and end 1 with position 1.2.
        return (springConfig.tension > 0 &&
                ((startValue < endValue && currentState.position > endValue) ||
                        (startValue > endValue && currentState.position < endValue)));
    }

    /**
     * Set the position explicitly and make it the end value, with no velocity.
     *
     * @param currentValue The new current value
     * @return This instance for method chaining
     */
    public Spring setCurrentValue(double currentValue) {

        startValue = currentValue;
        currentState.position = currentValue;

        // Activation and listeners run before endValue catches up, so onCurrentValueSet still sees
        // the old end value.
        system.activateSpring(springId);

        for (SpringListener listener : listeners) {
            listener.onCurrentValueSet(this);
        }

        endValue = currentState.position;
        finalState.position = endValue;
        currentState.velocity = 0.0;
        return this;
    }

    /**
     * Set the spring's end value.
     *
     * @param endValue The new end value
     * @return This instance for method chaining
     */
    public Spring setEndValue(double endValue) {
        // Setting the same end while at rest is a no-op, with no activation and no listener calls.
        if (this.endValue == endValue && isAtRest()) {
            return this;
        }
        // The start is reset to the current position, so isOvershooting measures from where this
        // move began.
        startValue = currentState.position;
        this.endValue = endValue;


        system.activateSpring(springId);
        for (SpringListener listener : listeners) {
            listener.onEndValueSet(this);
        }

        return this;
    }

    /**
     * Set the spring configuration.
     */
    public Spring setSpringConfig(SpringConfig springConfig) {
        if (springConfig == null) {
            throw new IllegalArgumentException("springConfig is required");
        }
        this.springConfig = springConfig;
        return this;
    }

    public static class SpringState {
        public double position;
        public double velocity;
    }
}
