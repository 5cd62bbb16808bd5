/*
 * Base type for reflected service methods that can be invoked with an argument array.
 * parseAnnotations builds a RequestFactory first, so its errors surface before any return-type
 * check. It then rejects return types that contain type variables or wildcards, rejects void, and
 * hands every other method to HttpServiceMethod.
 */
package service;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

abstract class ServiceMethod {
    ServiceMethod() {
    }

    static ServiceMethod parseAnnotations(ServiceBuilder serviceBuilder, Method method) {
        RequestFactory requestFactory = RequestFactory.parseAnnotations(serviceBuilder, method);
        Type returnType = method.getGenericReturnType();

        if (ServiceUtils.hasUnresolvableType(returnType)) {
            throw ServiceUtils.methodError(method, "Method return type must not include a type variable or wildcard: %s", returnType);
        }
        if (returnType != void.class) {
            return HttpServiceMethod.parseAnnotations(serviceBuilder, method, requestFactory);
        }
        throw ServiceUtils.methodError(method, "Service methods cannot return void.");
    }

    abstract Object invoke(Object[] args);
}
