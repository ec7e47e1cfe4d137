// A plain stand-in for the game "Game Two", a separate product that this project does not hold.
package games;

public final class GameTwo extends StandInGame {

    public GameTwo() {
        super("Game Two");
    }
}
