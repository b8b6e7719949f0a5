// Stand-in for the GameMaker runner's extension base class: the hooks the runner calls on each
// extension, which do nothing unless an extension overrides them.
package com.jaldania.academy;

public class RunnerSocial
{
    public void Init() { }

    public void onResume() { }
}
