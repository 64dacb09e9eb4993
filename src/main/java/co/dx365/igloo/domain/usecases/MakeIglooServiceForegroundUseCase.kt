package co.dx365.igloo.domain.usecases

/**
 * Bound in koinIgloo; no code asks it for anything yet.
 */
class MakeIglooServiceForegroundUseCase
