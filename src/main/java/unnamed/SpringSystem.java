/*
 * Runs a fixed-step spring physics simulation over registered springs. createSpring registers
 * springs by id. activateSpring adds a spring to the active set and starts the looper when the
 * system is idle, and the looper then calls loop with the elapsed milliseconds. loop notifies
 * system listeners, integrates each active spring, fires the per-spring callbacks, and stops the
 * looper once no spring is active. The idle flag, shared by activateSpring and loop, alone gates
 * starting and stopping the looper.
 */
package unnamed;

import android.view.Choreographer;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class SpringSystem {

    /**
     * Every spring made by createSpring, keyed by its mId; activateSpring looks springs up here.
     */
    public final Map<String, Spring> springsById = new HashMap<>();
    /**
     * Copy-on-write, so loop can remove settled springs and callbacks can add springs while loop
     * iterates over a snapshot.
     */
    public final Set<Spring> activeSprings = new CopyOnWriteArraySet<>();
    public final CopyOnWriteArraySet<SpringSystemListener> listeners = new CopyOnWriteArraySet<>();
    public final SpringLooper looper;
    /**
     * Starts true so that the first activateSpring starts the looper.
     */
    public boolean idle = true;

    /**
     * Creates a spring system driven by the Choreographer.
     */
    public static SpringSystem create() {
        // Choreographer.getInstance() needs a thread with a Looper, so call this on such a thread.
        return new SpringSystem(new ChoreographerAndroidSpringLooper(Choreographer.getInstance()));
    }

    /**
     * Initialize a new SpringSystem using the provided {@link SpringLooper} as the looper.
     */
    public SpringSystem(SpringLooper looper) {
        this.looper = looper;
        // Gives the looper its back-reference to this system so it can drive loop.
        looper.mSpringSystem = this;
    }

    /**
     * Run an iteration of the simulation with a specific time delta in milliseconds. This method
     * should only be called by {@link SpringLooper}s that drive the SpringSystem.
     */
    public void loop(double deltaTime) {
        for (SpringSystemListener listener : listeners) {
            listener.onBeforeIntegrate(this);
        }
        for (Spring spring : activeSprings) {
            // A spring that was at rest last pass and still is goes to the else branch and leaves
            // the active set; all others are stepped.
            if (!(spring.isAtRest() && spring.mWasAtRest)) {
                double deltaTimeSec = deltaTime / 1000.0;
                boolean isAtRest = spring.isAtRest();
                if (isAtRest && spring.mWasAtRest) {
                    continue;
                }

                // clamp long frame gaps
                if (deltaTimeSec > 0.064) {
                    deltaTimeSec = 0.064;
                }

                spring.mTimeAccumulator += deltaTimeSec;
                SpringConfig config = spring.mSpringConfig;
                double tension = config.tension;
                double friction = config.friction;
                Spring.PhysicsState currentState = spring.mCurrentState;
                double position = currentState.position;
                double velocity = currentState.velocity;
                Spring.PhysicsState tempState = spring.mTempState;
                double tempPosition = tempState.position;
                double tempVelocity = tempState.velocity;
                double accumulator;
                // integrate in fixed 1 ms Runge-Kutta steps
                while (true) {
                    // Steps run while at least 1 ms is accumulated. The remainder stays in
                    // mTimeAccumulator: for example, 16.5 ms gives 16 steps and leaves 0.5 ms.
                    accumulator = spring.mTimeAccumulator;
                    if (!(accumulator >= 0.001)) {
                        break;
                    }
                    // On the last step of this frame, the state before the step is saved in
                    // mPreviousState for the interpolation below.
                    if ((spring.mTimeAccumulator = accumulator - 0.001) < 0.001) {
                        Spring.PhysicsState previousState = spring.mPreviousState;
                        previousState.position = position;
                        previousState.velocity = velocity;
                    }
                    double endValue = spring.mEndValue;
                    // Each stage's acceleration is a damped spring force: tension times the
                    // distance to mEndValue, minus friction times velocity. The b and c stages
                    // evaluate it at intermediate states built with StepMath.multiplyAdd.
                    double aAcceleration = (endValue - tempPosition) * tension - friction * velocity;
                    double bPosition = StepMath.multiplyAdd(velocity, 0.001, 0.5, position);
                    double bVelocity = StepMath.multiplyAdd(aAcceleration, 0.001, 0.5, velocity);
                    double bAcceleration = (endValue - bPosition) * tension - friction * bVelocity;
                    double cPosition = StepMath.multiplyAdd(bVelocity, 0.001, 0.5, position);
                    double cVelocity = StepMath.multiplyAdd(bAcceleration, 0.001, 0.5, velocity);
                    double cAcceleration = (endValue - cPosition) * tension - friction * cVelocity;
                    tempPosition = cVelocity * 0.001 + position;
                    tempVelocity = cAcceleration * 0.001 + velocity;
                    // Runge-Kutta combination: the stages are weighted 1, 2, 2 and 1, divided by 6
                    // (0.1666…), and scaled by the 1 ms step.
                    position = ((bVelocity + cVelocity) * 2.0 + velocity + tempVelocity) * 0.16666666666666666 * 0.001
                            + position;
                    velocity = ((bAcceleration + cAcceleration) * 2.0 + aAcceleration
                            + ((endValue - tempPosition) * tension - friction * tempVelocity)) * 0.16666666666666666
                            * 0.001 + velocity;
                }

                Spring.PhysicsState newTempState = spring.mTempState;
                newTempState.position = tempPosition;
                newTempState.velocity = tempVelocity;
                Spring.PhysicsState newCurrentState = spring.mCurrentState;
                newCurrentState.position = position;
                newCurrentState.velocity = velocity;
                // A leftover of 0.5 ms gives alpha 0.5, midway between mPreviousState and the last
                // step. That blend is stored in mCurrentState and becomes the starting state for
                // the next frame's steps.
                if (accumulator > 0.0) {
                    // interpolate between the previous and the current state
                    double alpha = accumulator / 0.001;
                    Spring.PhysicsState previousState = spring.mPreviousState;
                    double previousPosition = previousState.position;
                    double inverseAlpha = 1.0 - alpha;
                    newCurrentState.position = previousPosition * inverseAlpha + position * alpha;
                    newCurrentState.velocity = previousState.velocity * inverseAlpha + velocity * alpha;
                }
                // A spring at rest, or one past its end value with overshoot clamping on, is
                // finished this frame.
                if (spring.isAtRest() || spring.mOvershootClampingEnabled && spring.isOvershooting()) {
                    // With positive tension the spring snaps to mEndValue. With zero or negative
                    // tension there is no pull, so the current position becomes both the start and
                    // the end value.
                    if (tension > 0.0) {
                        double endValue = spring.mStartValue = spring.mEndValue;
                        spring.mCurrentState.position = endValue;
                    } else {
                        spring.mStartValue = spring.mEndValue = spring.mCurrentState.position;
                    }
                    Spring.PhysicsState state = spring.mCurrentState;
                    if (0.0 != state.velocity) {
                        state.velocity = 0.0;
                        spring.mSpringSystem.activateSpring(spring.mId);
                    }
                    isAtRest = true;
                }

                // On a spring's first stepped frame after settling, onSpringActivate fires. A
                // spring that settles sets mWasAtRest again, so the next loop call removes it.
                boolean notifyActivate = false;
                if (spring.mWasAtRest) {
                    spring.mWasAtRest = false;
                    notifyActivate = true;
                }

                boolean notifyAtRest = false;
                if (isAtRest) {
                    notifyAtRest = true;
                    spring.mWasAtRest = true;
                }

                // For each listener the order is activate, update, then at-rest. A spring that
                // starts and settles in one frame gets all three.
                for (SpringListener listener : spring.mListeners) {
                    if (notifyActivate) {
                        listener.onSpringActivate(spring);
                    }
                    listener.onSpringUpdate(spring);
                    if (notifyAtRest) {
                        listener.onSpringAtRest(spring);
                    }
                }
            } else {
                activeSprings.remove(spring);
            }
        }
        // A spring that settled this frame stays in the set until the next call removes it, so the
        // system goes idle one frame after the last spring settles.
        if (activeSprings.isEmpty()) {
            idle = true;
        }
        // onAfterIntegrate runs before the idle check. A listener that activates a spring here
        // clears idle, which keeps the looper running.
        for (SpringSystemListener listener : listeners) {
            listener.onAfterIntegrate(this);
        }
        if (idle) {
            looper.stop();
        }
    }

    /**
     * Creates a new spring and registers it with this system.
     */
    public Spring createSpring() {
        Spring spring = new Spring(this);
        // A duplicate id throws instead of replacing the spring already stored under it.
        if (springsById.containsKey(spring.mId)) {
            throw new IllegalArgumentException("spring is already registered");
        }
        springsById.put(spring.mId, spring);
        return spring;
    }

    /**
     * Activates the spring with the given id and starts the looper if the system was idle.
     */
    public void activateSpring(String springId) {
        // Ids not registered through createSpring throw IllegalArgumentException.
        Spring spring = springsById.get(springId);
        if (spring == null) {
            throw new IllegalArgumentException(
                    "springId " + springId + " does not reference a registered spring");
        }
        // Adding a spring that is already active leaves the set unchanged; only the change from
        // idle starts the looper.
        activeSprings.add(spring);
        if (idle) {
            idle = false;
            looper.start();
        }
    }
}
