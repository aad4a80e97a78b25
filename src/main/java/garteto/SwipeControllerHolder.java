package garteto;

/** Hands the running SwipeController to the reader tasks. */
public final class SwipeControllerHolder {
    public final SwipeController swipeController;

    public SwipeControllerHolder(SwipeController swipeController) {
        this.swipeController = swipeController;
    }
}
