/*
 * Empty public class with no members or behavior.
 */
package app.stub;

public class StubHolder {
    
}
