package com.evbevex.fisheye.perforce.client;

/**
 * Receives the fields of a p4 spec form ("job -o", "branch -o" ...).
 */
public abstract class P4FieldProcessor implements P4Processor {

    /**
     * @param fieldName  the field, such as "Job" or "Description"
     * @param fieldValue its value; the lines of a multi-line value are joined with "\n", or given
     *                   one call each when field lines are streamed
     */
    public abstract void processField(String fieldName, String fieldValue) throws P4ClientException;

    /**
     * Null selects p4's plain form output, which is what P4LineToFieldProcessor reads and passes
     * on as this value.
     */
    public String getFormatOption() {
        return null;
    }
}
