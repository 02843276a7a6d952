/*
 * Lets a row display expose its model. None is a shared null object for rows that have no model.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays;

public interface RowDisplay<M> {
    
    M getUnderlyingModel();

    /**
     * Null object
     */
    public static final class None<N> implements RowDisplay<N> {
        /**
         * One stateless instance serves every type argument. getInstance returns it through an
         * unchecked conversion, since None holds no N.
         */
        public static final None INSTANCE = new None();

        public static <E> None<E> getInstance() {
            return INSTANCE;
        }

        private None() {
        }

        @Override
        public N getUnderlyingModel() {
            throw new UnsupportedOperationException("RowDisplay.None has no underlying model. If you need one for this grid, implement RowDisplay<R>");
        }
    }
}
