/*
 * Holds up to three ad actions and runs each one when the owning screen calls resume, pause or
 * destroy. Actions that were never set are skipped.
 */
package lifecycle;

/** 광고 뷰의 resume/pause/destroy 를 액티비티 생명주기에 맞춰 실행해 주는 보관소 */
public class AdLifecycleHost {

    public interface AdLifecycleAction {
        void run();
    }

    private AdLifecycleAction onResume;
    private AdLifecycleAction onPause;
    private AdLifecycleAction onDestroy;

    public void setOnResume(AdLifecycleAction action) { onResume = action; }

    public void setOnPause(AdLifecycleAction action) { onPause = action; }

    public void setOnDestroy(AdLifecycleAction action) { onDestroy = action; }

    public void resume() {
        if (onResume != null) onResume.run();
    }

    public void pause() {
        if (onPause != null) onPause.run();
    }

    /**
     * Runs the destroy action, then drops all three, so any later resume or pause does nothing and
     * the objects the actions captured can be released.
     */
    public void destroy() {
        if (onDestroy != null) onDestroy.run();
        onResume = null;
        onPause = null;
        onDestroy = null;
    }
}
