/*
 * Holds a generic callback whose empty hooks subclasses override; onCallBack(isSuccess, data)
 * always calls the boolean hook, and on success then the data hook and the no-argument hook, in
 * that order.
 */
package com.garnolor.engine;

public abstract class BasicEngine {

    public static class CallBack<T> {

        protected Object[] params;

        public CallBack() {

        }

        public CallBack(Object... params) {
            this.params = params;
        }

        public void onCallBack(T data) {
        }

        public void onCallBack() {
        }

        public void onCallBack(boolean isSuccess) {
        }

        public void onCallBack(boolean isSuccess, T data) {
            onCallBack(isSuccess);
            if (isSuccess) {
                onCallBack(data);
                onCallBack();
            }
        }

    }
}
