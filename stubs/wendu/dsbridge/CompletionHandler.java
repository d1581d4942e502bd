// Stand-in for the DSBridge library: the callback a bridged Java method uses to hand its result
// back to the page that called it.
package wendu.dsbridge;

public interface CompletionHandler<T> {

    /**
     * Delivers the final result to the page; the page's callback is released afterwards.
     */
    void complete(T retValue);
}
