/*
 * Holds a process-wide launched flag that setLaunched writes; volatile makes each write visible to
 * other threads.
 */
package app.core.common.util.state;

/**
 * 启动状态：闪屏页完成跳转后置为已启动
 */
public class LaunchState {

    private static volatile boolean launched = false;

    public static void setLaunched(boolean isLaunched) {
        launched = isLaunched;
    }
}
