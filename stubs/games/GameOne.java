// A plain stand-in for the game "Game One", a separate product that this project does not hold.
package games;

public final class GameOne extends StandInGame {

    public GameOne() {
        super("Game One");
    }
}
