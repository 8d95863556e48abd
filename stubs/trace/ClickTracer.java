package trace;

import tracking.agent.view.callback.ClickTracker;

/**
 * Stand-in for an app-monitoring agent's click hooks, the same as ClickTracker.
 */
public class ClickTracer extends ClickTracker {
}
