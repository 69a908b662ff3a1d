// Stand-in for a Google library internal (shrunk in the build) that i1.m_2 runs: a unit of work
// started by execute(). Called members only.
package tasks;

public interface Task {
    void execute();
}
