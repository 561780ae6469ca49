/*
 * Assembles an action from a head and an optional tail parameter. Each part can come from a
 * factory, a directly set object or raw fields in BuilderState. build resolves each part by that
 * priority and attaches the tail to the head.
 */
package unnamed;

public class RequestFactory {
    public static class Builder<T extends BaseAction, K extends RuntimeParam> {
        private BuilderState<T, K> state = new BuilderState<>();

        public Builder setHead(T action) {
            state.head = action;
            return this;
        }

        public Builder setTail(K param) {
            state.tail = param;
            return this;
        }

        public Builder setDeferred(boolean defer) {
            state.deferred = defer;
            return this;
        }

        public T build() {
            BaseAction head;
            // Priority is factory, then set object, then a new Action from headType and headArg.
            // As int fields these default to 0, and the builder has no setter for them.
            if (state.headFactory != null) {
                head = state.headFactory.getOrCreate();
            } else if (state.head != null) {
                head = state.head;
            } else {
                head = new Action(state.headType, state.headArg);
            }

            RuntimeParam tail = null;
            if (state.tailFactory != null) {
                tail = state.tailFactory.getOrCreate();
            } else if (state.tail != null) {
                tail = state.tail;
            } else if (state.tailArg != null) {
                tail = new ActionParam(state.tailType, state.tailArg);
                // The deferred flag only marks a tail built here from tailArg; a tail from setTail
                // or a factory is used as is.
                if (state.deferred) {
                    ((ActionParam)tail).markDeferred();
                }
            }

            // With no tail source the head is returned without any parameter.
            if (tail != null) {
                head.setParam(tail);
            }

            // The cast is unchecked, so a head of the wrong type surfaces as ClassCastException at
            // the caller's assignment.
            return (T)head;
        }
    }

    public static class HeadFactory<T extends BaseAction> {
        private HeadConfig config;

        public T getOrCreate() {
            if (config.value != null) {
                return (T)config.value;
            }

            return (T)new BaseAction(config.id);
        }
    }

    public static class TailFactory<K extends RuntimeParam> {
        private TailConfig config;

        public K getOrCreate() {
            if (config.value != null) {
                return (K)config.value;
            }

            return (K)new RuntimeParam(config.id, config.extra);
        }
    }

    static class BuilderState<T extends BaseAction, K extends RuntimeParam> {
        T head;
        K tail;
        int headType;
        int headArg;
        int tailType;
        Object tailArg;
        boolean deferred;

        HeadFactory<T> headFactory;
        TailFactory<K> tailFactory;
    }

    static class HeadConfig<T extends BaseAction> {
        T value;
        int id;
    }

    static class TailConfig<K extends RuntimeParam> {
        K value;
        int id;
        Object extra;
    }
}
