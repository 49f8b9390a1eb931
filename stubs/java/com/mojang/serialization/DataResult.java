// Stand-in for DataFixerUpper's DataResult (not served): a value or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Unlike DataFixerUpper's DataResult, this one holds no lifecycle and no partial result beside an
 * error.
 */
public final class DataResult<R> {
    private final R value;
    private final String message;

    private DataResult(R value, String message) {
        this.value = value;
        this.message = message;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        // The message is built at once here, whereas DataFixerUpper's error keeps the supplier
        // until the message is asked for.
        return new DataResult<>(null, message.get());
    }

    public boolean isSuccess() {
        return message == null;
    }

    public boolean isError() {
        return message != null;
    }

    public Optional<R> result() {
        return isSuccess() ? Optional.of(value) : Optional.empty();
    }

    public Optional<Error<R>> error() {
        return isError() ? Optional.of(new Error<>(message)) : Optional.empty();
    }

    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (isError()) onError.accept(message);
        return result();
    }

    public R getOrThrow() {
        return getOrThrow(IllegalStateException::new);
    }

    public <E extends Throwable> R getOrThrow(Function<String, E> exceptionSupplier) throws E {
        if (isError()) throw exceptionSupplier.apply(message);
        return value;
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
        return isSuccess() ? success(function.apply(value)) : new DataResult<>(null, message);
    }

    public <T> DataResult<T> flatMap(Function<? super R, DataResult<T>> function) {
        return isSuccess() ? function.apply(value) : new DataResult<>(null, message);
    }

    public record Error<R>(String message) {
    }

    @Override
    public String toString() {
        return isSuccess() ? "DataResult.Success[" + value + "]" : "DataResult.Error['" + message + "']";
    }
}
